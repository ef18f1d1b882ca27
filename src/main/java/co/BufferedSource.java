package co;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

/** A source that keeps a buffer internally and allows reading ahead. */
public interface BufferedSource extends Source, ReadableByteChannel {
  /** Returns this source's internal buffer. */
  c_2 q();

  boolean exhausted();

  /**
   * Throws EOFException when the bytes cannot be made available; request is the form that reports
   * this as false instead.
   */
  void require(long byteCount) throws EOFException;

  boolean request(long byteCount);

  BufferedSource peek();

  byte readByte() throws EOFException;

  short readShort() throws EOFException;

  int readInt() throws EOFException;

  /**
   * Little-endian counterpart of readShort.
   */
  short readShortLe() throws EOFException;

  int n2() throws EOFException;

  long D2() throws EOFException;

  long R0() throws EOFException;

  long g3() throws EOFException;

  void skip(long byteCount);

  f_2 readByteString(long byteCount) throws EOFException;

  int select(w_2 options);

  /**
   * Unlike the sized overload, this declares no EOFException.
   */
  byte[] readByteArray();

  /**
   * Throws EOFException when fewer than byteCount bytes remain.
   */
  byte[] readByteArray(long byteCount) throws EOFException;

  long readAll(Sink sink);

  String j2();

  String P(long byteCount) throws EOFException;

  String V0(long byteCount);

  String readString(Charset charset);

  boolean rangeEquals(long offset, f_2 bytes);

  /** Returns an input stream that reads from this source. */
  InputStream inputStream();
}
