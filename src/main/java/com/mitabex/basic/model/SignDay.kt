package com.mitabex.basic.model

/**
 * One day of the sign-in calendar.
 */
data class SignDay(
    val isSign: Boolean,
    val title: String,
    val score: String,
    val value: String,
)
