/*
 * Three states a result can report: succeeded, failed, still loading.
 */
package com.solbevex.member.bull.android_bull_member.common;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
