package app.timeline;

import static util.Assertions.checkArgument;

import subtitle.Cue;
import subtitle.Timeline;

import java.util.Collections;
import java.util.List;

/**
 * A {@link Timeline} with at most one cue, shown from time 0 on.
 */
public final class SingleCueTimeline implements Timeline {
  public static final SingleCueTimeline EMPTY_INSTANCE = new SingleCueTimeline();

  public final List<Cue> cues;

  /** {@link Timeline} that contains no {@link Cue cues}. */
  public SingleCueTimeline() {
    this.cues = Collections.emptyList();
  }

  /** {@link Timeline} that contains one {@link Cue cue}. */
  public SingleCueTimeline(Cue cue) {
    this.cues = Collections.singletonList(cue);
  }

  @Override
  public List<Cue> getCuesAtTime(long timeUs) {
    // Times before 0 give no cues, and any later time gives the single cue or the empty list.
    return timeUs >= 0 ? cues : Collections.emptyList();
  }

  @Override
  public int getCueCount() {
    // Reports 1 even when the timeline holds no cue.
    return 1;
  }

  @Override
  public long getCueTime(int index) {
    // Only index 0 is valid, and its time is always 0.
    checkArgument(index == 0);
    return 0;
  }

  @Override
  public int getCueIndex(long timeUs) {
    // Times below 0 map to index 0, and any later time gives -1.
    return (timeUs < 0) ? 0 : -1;
  }
}
