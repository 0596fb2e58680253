package app.timeline;

import static com.google.android.exoplayer2.util.Assertions.checkArgument;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;

import java.util.Collections;
import java.util.List;

/**
 * A {@link Subtitle} with at most one cue, shown from time 0 on.
 */
public final class SingleCueTimeline implements Subtitle {
  public static final SingleCueTimeline EMPTY_INSTANCE = new SingleCueTimeline();

  public final List<Cue> cues;

  /** {@link Subtitle} that contains no {@link Cue cues}. */
  public SingleCueTimeline() {
    this.cues = Collections.emptyList();
  }

  /** {@link Subtitle} that contains one {@link Cue cue}. */
  public SingleCueTimeline(Cue cue) {
    this.cues = Collections.singletonList(cue);
  }

  @Override
  public List<Cue> getCues(long timeUs) {
    // Times before 0 give no cues, and any later time gives the single cue or the empty list.
    return timeUs >= 0 ? cues : Collections.emptyList();
  }

  @Override
  public int getEventTimeCount() {
    // Reports 1 even when the timeline holds no cue.
    return 1;
  }

  @Override
  public long getEventTime(int index) {
    // Only index 0 is valid, and its time is always 0.
    checkArgument(index == 0);
    return 0;
  }

  @Override
  public int getNextEventTimeIndex(long timeUs) {
    // Times below 0 map to index 0, and any later time gives -1.
    return (timeUs < 0) ? 0 : -1;
  }
}
