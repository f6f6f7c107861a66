package com.evvirel.iplaymtg.view.likeAnimation;

/**
 * Sizes and chunk-type codes for reading PNG and APNG bytes. Every multi-byte field is big-endian,
 * as PNG stores it, so an int read with a big-endian ByteBuffer matches these values directly.
 */
public class APngConstant {
    /** Number of bytes for the PNG signature. */
    public static final int SIGNATURE_SIZE = 8;

    /**
     * Number of bytes for an int value.
     */
    public static final int INT_SIZE = 4;

    /**
     * Number of bytes for the CRC of a chunk.
     */
    public static final int CRC_SIZE = 4;

    /**
     * ChunkHeaderSize = length + type
     */
    public static final int CHUNK_HEADER_SIZE = 8;

    /**
     * Number of bytes for the IHDR chunk data.
     */
    public static final int IHDR_DATA_SIZE = 13;

    /**
     * Number of bytes for an APNG sequence number.
     */
    public static final int SEQUENCE_NUMBER_SIZE = 4;

    /**
     * ACTLDataSize = numFrames + numPlays
     * Number of bytes for the actl data.
     */
    public static final int ACTL_DATA_SIZE = 8;

    /**
     * ACTLChunkSize = ACTLDataSize + 20 bytes
     * (ChunkHeaderSize + ACTLDataSize + CRCSize)
     * Number of bytes for the actl data.
     */
    public static final int ACTL_CHUNK_SIZE = CHUNK_HEADER_SIZE + ACTL_DATA_SIZE
            + CRC_SIZE;

    /**
     * FCTLDataSize = sequence_number (4) + width (4) + height (4) +
     * x_offset (4) + y_offset (4) + delay_num (2) + delay_den (2) +
     * dispose_op (1) + blend_op (1)
     * Number of bytes for the fctl data.
     */
    public static final int FCTL_DATA_SIZE = 26;

    /**
     * FCTLChunkSize = FCTLDataSize + 20 bytes
     * (ChunkHeaderSize + FCTLDataSize + CRCSize)
     * Number of bytes for the fctl data.
     */
    public static final int FCTL_CHUNK_SIZE = CHUNK_HEADER_SIZE
            + FCTL_DATA_SIZE + CRC_SIZE;

    /**
     * Each chunk type packs its four ASCII letters with the first letter in the high byte. It then
     * equals the int read from a chunk's type field, so types can be compared with ==.
     */
    public final static int TYPE_IHDR = 'I' << 24 | 'H' << 16 | 'D' << 8 | 'R';

    /**
     * acTL, fcTL and fdAT are the APNG chunks. Frame assembly either drops them or rewrites them
     * so that a plain PNG decoder accepts the result.
     */
    public final static int TYPE_ACTL = 'a' << 24 | 'c' << 16 | 'T' << 8 | 'L';

    public final static int TYPE_IDAT = 'I' << 24 | 'D' << 16 | 'A' << 8 | 'T';

    public final static int TYPE_FCTL = 'f' << 24 | 'c' << 16 | 'T' << 8 | 'L';

    public final static int TYPE_FDAT = 'f' << 24 | 'd' << 16 | 'A' << 8 | 'T';

    /**
     * Case matters in chunk types: 'PLTE' and 'plTE' would be different ints.
     */
    public static final int TYPE_PLTE = 'P' << 24 | 'L' << 16 | 'T' << 8 | 'E';

    /** <p>Labels an IEND chunk.</p> */
    public static final int TYPE_IEND = 'I' << 24 | 'E' << 16 | 'N' << 8 | 'D';

    /** <p>Labels an gAMA chunk.</p> */
    public static final int TYPE_GAMA = 'g' << 24 | 'A' << 16 | 'M' << 8 | 'A';

    /** <p>Labels an bKGD chunk.</p> */
    public static final int TYPE_BKGD = 'b' << 24 | 'K' << 16 | 'G' << 8 | 'D';

    /** <p>Labels an tRNS chunk.</p> */
    public static final int TYPE_TRNS = 't' << 24 | 'R' << 16 | 'N' << 8 | 'S';

    /** <p>Labels an tIME chunk.</p> */
    public static final int TYPE_TIME = 't' << 24 | 'I' << 16 | 'M' << 8 | 'E';

    /** <p>Labels an iCCP chunk.</p> */
    public static final int TYPE_ICCP = 'i' << 24 | 'C' << 16 | 'C' << 8 | 'P';

    /** <p>Labels an tEXt chunk.</p> */
    public static final int TYPE_TEXT = 't' << 24 | 'E' << 16 | 'X' << 8 | 't';

    /** <p>Labels an zTXt chunk.</p> */
    public static final int TYPE_ZTXT = 'z' << 24 | 'T' << 16 | 'X' << 8 | 't';
    /**
     * PNG SIGNATURE
     */
    public static final byte[] PNG_SIGNATURE = {(byte) 0x89, 0x50, 0x4e, 0x47,
            0x0d, 0x0a, 0x1a, 0x0a};
}
