package com.solbevex.member.bull.android_bull_member.client.model

/**
 * A park or card open for a new monthly card in an area; no caller reads any field yet.
 */
class ApiNewMonthlyBO
