package kr.co.rendania.zdhttp.crypto;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class UUIDUtil {
	private static final AtomicLong sequence = new AtomicLong(System.currentTimeMillis());

	public static String random() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** A number that grows on every call, offset by the step given. */
	public static long next(int step) {
		return sequence.addAndGet(step);
	}
}
