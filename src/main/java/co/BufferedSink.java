package co;

import java.nio.channels.WritableByteChannel;

/** A sink that keeps a buffer internally. */
public interface BufferedSink extends Sink, WritableByteChannel {
  /** Returns this sink's internal buffer. */
  c_2 q();

  /**
   * Each write returns a BufferedSink, so calls can be chained.
   */
  BufferedSink write(f_2 byteString);

  BufferedSink write(byte[] source);

  /**
   * Writes byteCount bytes of source starting at offset; that range must lie inside source.
   */
  BufferedSink write(byte[] source, int offset, int byteCount);

  BufferedSink writeByte(int b);

  BufferedSink writeShort(int s);

  BufferedSink writeInt(int i);

  BufferedSink writeUtf8(String string);

  BufferedSink Q1(long v);

  BufferedSink W2(long v);

  BufferedSink O0();

  /**
   * Redeclared without a throws clause, so callers need not catch IOException.
   */
  @Override void flush();
}
