package failures

/** A branch that can't be reached was: the value matched none of the cases a when was written for. */
class IllegalStateError(val code: Int) : IllegalStateException("Unexpected state ($code).")
