package com.solbevex.member.bull.android_bull_member.client.model

import java.io.Serializable

/**
 * A charging period of a park (ApiParkBO.listChargeTime); no caller reads any field yet.
 * Serializable because ApiParkBO is.
 */
class ApiChargeTimeBO : Serializable
