package event

/** Coins gained: [type] is the number of coins, added to the wallet's ledger. */
data class CoinGainEvent(val type: Int)

/** Asks the main page to show tab [type]. */
data class RefreshEvent(val type: Int)
