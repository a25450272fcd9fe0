/*
 * Abstract base for repositories; it adds nothing to BaseModel.
 */
package com.solbevex.member.bull.android_bull_member.common;

import com.solbevex.member.bull.mvvm.BaseModel;

public abstract class BaseRepository extends BaseModel {

}
