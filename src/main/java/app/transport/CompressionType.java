package app.transport;

public enum CompressionType {

	/**
	 * No form of compression.
	 */
	NONE(0),

	/**
	 * Gzip compression.
	 */
	GZIP(1),
	;

	/**
	 * The numeric code is fixed per constant, so reordering the constants does not change it.
	 */
	private final int code;

	CompressionType(final int code) {
		this.code = code;
	}

	public final int getCode() {
		return code;
	}
}
