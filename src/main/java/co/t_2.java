/*
 * Static entry points that forward each call unchanged to u_2 or v_2. The sink and source
 * overloads and the Android getsockname check go to u_2, while blackhole and both buffer overloads
 * go to v_2.
 */
package co;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class t_2 {
  public static final Sink blackhole() {
    return v_2.a();
  }

  public static final Sink sink(OutputStream stream) {
    return u_2.e(stream);
  }

  public static final Sink sink(File file) throws FileNotFoundException {
    return u_2.b(file);
  }

  /**
   * Passes append, mask and marker straight through to u_2.g; f does the same with only the append
   * flag through u_2.d.
   */
  public static Sink i(File file, boolean append, int mask, Object marker) {
    return u_2.g(file, append, mask, marker);
  }

  public static final Sink f(File file, boolean append) {
    return u_2.d(file, append);
  }

  public static final Sink sink(Socket socket) throws IOException {
    return u_2.f(socket);
  }

  public static final Source source(InputStream stream) {
    return u_2.i(stream);
  }

  public static final Source source(File file) {
    return u_2.h(file);
  }

  public static final Source source(Socket socket) throws IOException {
    return u_2.j(socket);
  }

  public static final boolean isAndroidGetsocknameError(AssertionError error) {
    return u_2.c(error);
  }

  public static final BufferedSource buffer(Source source) {
    return v_2.c(source);
  }

  public static final BufferedSink buffer(Sink sink) {
    return v_2.b(sink);
  }
}
