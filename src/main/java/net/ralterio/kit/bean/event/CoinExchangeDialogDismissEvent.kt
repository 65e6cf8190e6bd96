package net.ralterio.kit.bean.event

/** The coin-exchange dialog was closed. */
class CoinExchangeDialogDismissEvent
