/*
 * Holds a complex number as two mutable doubles: its real and imaginary parts.
 */
package app.animation

class ComplexDouble(var real: Double, var imaginary: Double)
