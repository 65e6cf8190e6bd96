package net.ralterio.kit.bean.event

/** The coin-exchange guide may show now (the sign-in dialog closed during the new-user guide). */
class CheckShowCoinExchangeGuideEvent
