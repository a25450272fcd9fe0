package com.solbevex.member.bull.android_bull_member.api

/**
 * The username and password of an OAuth2 password-grant login.
 */
data class AuthCredentials(val username: String, val password: String)
