package co;

import java.io.Closeable;
import java.io.IOException;

public interface Source extends Closeable {
  /**
   * Returns a long count for at most byteCount bytes.
   */
  long read(c_2 sink, long byteCount);

  /** Returns the timeout for this source. */
  i0_2 timeout();

  /**
   * Unlike Sink.close, this may throw IOException.
   */
  @Override void close() throws IOException;
}
