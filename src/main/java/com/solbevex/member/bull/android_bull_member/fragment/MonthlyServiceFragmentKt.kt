package com.solbevex.member.bull.android_bull_member.fragment
