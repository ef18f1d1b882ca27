package com.bumptech.glide.load;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import j7.b_2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import p7.w_2;

/** Bequeme Hilfsmittel rund um den {@link ImageHeaderParser}. */
public final class ImageHeaderParserUtils {

    /**
     * Per-parser step for d. A result of -1 means no orientation was found, so the next parser is
     * tried.
     */
    private interface g_2 {

        int a(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Per-parser step for h. UNKNOWN means the next parser is tried.
     */
    private interface h_2 {

        ImageType a(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Runs the provided parsers on the file of {@code rewinder} until one of them returns an
     * orientation other than -1.
     *
     * @param parsers A list of {@link ImageHeaderParser}s to use to extract the
     *                orientation from the image data.
     * @return The first orientation other than -1, or -1 if no parser found one.
     */
    public static int getOrientation(
            List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder,
            final b_2 byteArrayPool)
            throws IOException {
        // Each parser gets its own FileInputStream, opened on the descriptor after rewinding it.
        return d(
                parsers,
                new g_2() {
                    @Override
                    public int a(ImageHeaderParser parser) throws IOException {
                        // Starts as null so the finally block skips cleanup when opening the
                        // stream fails.
                        w_2 is = null;
                        try {
                            is =
                                    new w_2(
                                            new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),
                                            byteArrayPool);
                            return parser.getOrientation(is, byteArrayPool);
                        } finally {
                            if (is != null) {
                                is.c();
                            }
                            // Rewinds again after each parser, even one that threw, so the next
                            // parser and the caller both start at the file beginning.
                            rewinder.rewindAndGet();
                        }
                    }
                });
    }

    /**
     * Runs the provided parsers on the given stream until one of them returns an orientation
     * other than -1. The stream is reset after each parser.
     *
     * @param parsers A list of {@link ImageHeaderParser}s to use to extract the
     *                orientation from the image data.
     * @return The first orientation other than -1, or -1 if no parser found one or if the given
     * {@link InputStream} is null.
     */
    public static int getOrientation(
            List<ImageHeaderParser> parsers, final InputStream is,
            final b_2 byteArrayPool)
            throws IOException {
        // A null stream yields -1 without running any parser.
        if (is == null) {
            return -1;
        }

        InputStream toRestore = is;
        // Every parser needs reset, so a stream without mark support is wrapped first; the wrapper
        // is given byteArrayPool.
        if (!is.markSupported()) {
            toRestore = new w_2(is, byteArrayPool);
        }

        // Mark far enough ahead that every parser can reset the stream afterwards.
        toRestore.mark(5242880);

        // Resets return to the mark. The mark holds only for 5242880 = 5 * 1024 * 1024 bytes (5
        // MiB) read.
        final InputStream finalIs = toRestore;
        return d(
                parsers,
                new g_2() {
                    @Override
                    public int a(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getOrientation(finalIs, byteArrayPool);
                        } finally {
                            // Reset runs in finally, so the next parser, or the caller, sees the
                            // stream from the mark even if this parser threw.
                            finalIs.reset();
                        }
                    }
                });
    }

    /**
     * Runs the provided parsers on the given buffer until one of them returns an orientation
     * other than -1. The buffer is rewound after each parser.
     *
     * @param parsers A list of {@link ImageHeaderParser}s to use to extract the orientation from the
     *                image data.
     * @param byteBuffer An {@link ByteBuffer} wrapping the image data.
     * @return The first orientation other than -1, or -1 if no parser found one or if the given
     * {@link ByteBuffer} is null.
     */
    public static int getOrientation(
            List<ImageHeaderParser> parsers,
            final ByteBuffer byteBuffer,
            final b_2 byteArrayPool)
            throws IOException {
        if (byteBuffer == null) {
            return -1;
        }
        return d(
                parsers,
                new g_2() {
                    @Override
                    public int a(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getOrientation(byteBuffer, byteArrayPool);
                        } finally {
                            // Runs in finally, so it happens even when the parser throws.
                            b8.a_2.d(byteBuffer);
                        }
                    }
                });
    }

    /**
     * Returns the first result other than -1, in list order; later parsers are not run. An empty
     * list yields -1. An exception from any parser ends the search and propagates.
     */
    private static int d(
            List<ImageHeaderParser> parsers, g_2 callback)
            throws IOException {
        int result;
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            result = callback.a(parser);
            if (result != -1) {
                return result;
            }
        }
        return -1;
    }

    /**
     * Runs the provided parsers on the file of {@code rewinder} until one of them returns a type
     * other than {@link ImageType#UNKNOWN}.
     *
     * @param parsers A list of {@link ImageHeaderParser}s to use to extract the type from
     *                the image data.
     * @param rewinder An {@link ParcelFileDescriptorRewinder} for rewinding the FileStream.
     * @return The first known {@link ImageType}, or {@link ImageType#UNKNOWN} if no parser
     * found one.
     */
    public static ImageType getType(
            List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder,
            final b_2 byteArrayPool)
            throws IOException {
        // As with orientation, each parser reads a fresh FileInputStream over the rewound
        // descriptor.
        return h(
                parsers,
                new h_2() {
                    @Override
                    public ImageType a(ImageHeaderParser parser) throws IOException {
                        w_2 is = null;
                        try {
                            is =
                                    new w_2(
                                            new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),
                                            byteArrayPool);
                            return parser.getType(is);
                        } finally {
                            if (is != null) {
                                is.c();
                            }
                            // Rewinds after each parser, even one that threw, so the next parser
                            // and the caller start at the file beginning.
                            rewinder.rewindAndGet();
                        }
                    }
                });
    }

    /**
     * Runs the provided parsers on the given stream until one of them returns a type other than
     * {@link ImageType#UNKNOWN}. The stream is reset after each parser.
     *
     * @param parsers A list of {@link ImageHeaderParser}s to use to extract the type from
     *                the image data.
     * @param is InputStream of opened Image Data.
     * @return The first known {@link ImageType}, or {@link ImageType#UNKNOWN} if no parser
     * found one or if the given {@link InputStream} is null.
     */
    public static ImageType getType(
            List<ImageHeaderParser> parsers, final InputStream is,
            final b_2 byteArrayPool)
            throws IOException {
        // A null stream yields UNKNOWN without running any parser.
        if (is == null) {
            return ImageType.UNKNOWN;
        }

        InputStream toRestore = is;
        // Streams without mark support are wrapped so each parser can reset.
        if (!is.markSupported()) {
            toRestore = new w_2(is, byteArrayPool);
        }

        // Mark far enough ahead that every parser can reset the stream afterwards.
        toRestore.mark(5242880);

        final InputStream finalIs = toRestore;
        return h(
                parsers,
                new h_2() {
                    @Override
                    public ImageType a(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getType(finalIs);
                        } finally {
                            // Reset in finally so every parser, and the caller, sees the stream
                            // from the mark.
                            finalIs.reset();
                        }
                    }
                });
    }

    /**
     * Runs the provided parsers on the given buffer until one of them returns a type other than
     * {@link ImageType#UNKNOWN}. The buffer is rewound after each parser.
     *
     * @param parsers A list of {@link ImageHeaderParser}s to use to extract the type from
     *                the image data.
     * @param byteBuffer An {@link ByteBuffer} wrapping the image data.
     * @return The first known {@link ImageType}, or {@link ImageType#UNKNOWN} if no parser
     * found one or if the given {@link ByteBuffer} is null.
     */
    public static ImageType getType(
            List<ImageHeaderParser> parsers,
            final ByteBuffer byteBuffer)
            throws IOException {
        // This overload takes no byteArrayPool; getType on a buffer is given none.
        if (byteBuffer == null) {
            return ImageType.UNKNOWN;
        }
        return h(
                parsers,
                new h_2() {
                    @Override
                    public ImageType a(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getType(byteBuffer);
                        } finally {
                            b8.a_2.d(byteBuffer);
                        }
                    }
                });
    }

    /**
     * Returns the first type other than UNKNOWN, in list order. An empty list yields UNKNOWN. An
     * exception from any parser ends the search and propagates.
     */
    private static ImageType h(
            List<ImageHeaderParser> parsers, h_2 callback) throws IOException {
        ImageType result;
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            result = callback.a(parser);
            if (result != ImageType.UNKNOWN) {
                return result;
            }
        }
        return ImageType.UNKNOWN;
    }
}
