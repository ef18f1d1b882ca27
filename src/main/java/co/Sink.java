package co;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
  /**
   * Moves byteCount bytes out of source into this sink.
   */
  void write(c_2 source, long byteCount);

  @Override void flush();

  /** Returns the timeout for this sink. */
  i0_2 timeout();

  /**
   * Declared without IOException, so closing needs no checked handling.
   */
  @Override void close();
}
