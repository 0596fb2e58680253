/*
 * Builds the typography once, on first use, from a one-entry font family that is passed both
 * directly and inside the text style.
 */
package ui.theme

import A0.A_2
import A0.B_2
import A0.F_2
import A0.t_2
import A0.z_2
import I.A1_2
import ad.k_2
import com.bumptech.glide.c_2
import v0.C_2

object ThemeDefaults {
	val typography: A1_2 = run {
		val fontFamily = t_2(
			k_2.M(
				arrayOf(
					F_2(
						B_2.w,
						0,
						A_2(*arrayOf<z_2>()),
						0
					)
				)
			)
		)
		A1_2(
			fontFamily,
			C_2(
				0L,
				c_2.n(16),
				B_2.w,
				null,
				fontFamily,
				0L,
				null,
				null,
				0L,
				4194265
			),
			15870
		)
	}
}
