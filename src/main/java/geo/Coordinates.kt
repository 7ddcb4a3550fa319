package geo

/** A location fix. */
data class Coordinates(val latitude: Double, val longitude: Double)
