/*
 * Reads several concatenated gzip members as one continuous decompressed stream. The public
 * instance wraps the source in a PushbackInputStream. When a member ends, read pushes back any
 * bytes of the following member that the inflater had already pulled in, then builds a chained
 * instance over the same pushback stream. Each chained instance registers itself as the root's
 * next, so later reads on the root go straight to the newest member.
 */
package com.mitabex.basic.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.zip.GZIPInputStream;

public class MultiMemberGZIPInputStream extends GZIPInputStream {
    private MultiMemberGZIPInputStream root;
    private MultiMemberGZIPInputStream next;
    private int memberBufferSize;
    private boolean finished;

    public MultiMemberGZIPInputStream(final InputStream in)
            throws IOException {
        super(new PushbackInputStream(in, 1024));
        this.memberBufferSize = -1;
    }

    private MultiMemberGZIPInputStream(final MultiMemberGZIPInputStream root)
            throws IOException {
        super(root.in);
        this.memberBufferSize = -1;
        this.root = ((root.root == null) ? root : root.root);
        this.root.next = this;
    }

    public MultiMemberGZIPInputStream(final InputStream in, final int size)
            throws IOException {
        super(new PushbackInputStream(in, size), size);
        this.memberBufferSize = size;
    }

    private MultiMemberGZIPInputStream(final MultiMemberGZIPInputStream root, final int size)
            throws IOException {
        super(root.in, size);
        this.memberBufferSize = size;
        this.root = ((root.root == null) ? root : root.root);
        this.root.next = this;
    }

    @Override
    public int read(final byte[] buf, final int off, final int len)
            throws IOException {
        if (this.finished) {
            return -1;
        }
        if (this.next != null) {
            return this.next.read(buf, off, len);
        }
        final int n = super.read(buf, off, len);
        if (n == -1) {
            // Push back the bytes of the next member that the inflater already buffered
            final int i = this.inf.getRemaining() - 8;
            if (i > 0) {
                ((PushbackInputStream) this.in).unread(this.buf, this.len - i, i);
            } else {
                // With nothing buffered, one byte is peeked to tell the real end of input from a
                // member that starts at the next read. The byte is pushed back because the new
                // instance's constructor reads the gzip header at once.
                final byte[] nextByte = new byte[1];
                if (this.in.read(nextByte, 0, 1) == -1) {
                    this.finished = true;
                    return -1;
                }
                ((PushbackInputStream) this.in).unread(nextByte, 0, 1);
            }
            MultiMemberGZIPInputStream next;
            if (this.memberBufferSize == -1) {
                next = new MultiMemberGZIPInputStream(this);
            } else {
                next = new MultiMemberGZIPInputStream(this, this.memberBufferSize);
            }
            return next.read(buf, off, len);
        }
        return n;
    }
}
