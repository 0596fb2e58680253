package app.stats2

/** Where a [StatClient] keeps the stats it has not uploaded yet. */
interface StatClientStorage
