package com.mitabex.basic.model

/**
 * The flip-card task as the task centre shows it, built from its TaskCenterItem.
 */
data class FlipCardInfo(
    val list: List<FlipCardItem>? = null,
    val next_time: Int = 0,
    val youthMediaConfig: YouthMediaConfig? = null,
    val reward_action: String = "",
    val status: Int = 0,
)

/**
 * One card: its position, its state (2 = flipped) and the score it shows.
 */
data class FlipCardItem(
    val index: Int = 0,
    var status: Int = 0,
    var score: Int = 0,
)
