package frames;

/**
 * A frame of a suspended call chain; it names the frame that called it, or null at the chain's top.
 */
public interface FrameMarker {
	FrameMarker getCallerFrame();
}
