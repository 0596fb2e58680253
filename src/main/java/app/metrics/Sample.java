/*
 * Plain holder for summary statistics: minimum, maximum, mean and count.
 */
package app.metrics;

public final class Sample {
	public long minValue;
	public long maxValue;
	public double mean;
	public int sampleCount;
}
