package com.evvirel.iplaymtg.view.likeAnimation;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the chunk layout of an APNG file for APngDecoder: the image size from IHDR, the play
 * count from acTL, one APngFrame per fcTL, where the default image (IDAT) and the IEND chunk
 * start, and the ancillary chunks that follow the image data. Offsets are byte positions in the
 * data given to setData.
 */
public class APngHeaderParser {

    private ByteBuffer data;

    public APngHeaderParser setData(ByteBuffer data) {
        this.data = data.asReadOnlyBuffer();
        this.data.position(0);
        this.data.order(ByteOrder.BIG_ENDIAN);
        return this;
    }

    public void clear() {
        data = null;
    }

    public APngHeader parseHeader() {
        APngHeader header = new APngHeader();
        List<APngChunk> extra = new ArrayList<>();
        APngFrame frame = null;
        boolean frameHasData = false;
        int position = APngConstant.SIGNATURE_SIZE;
        while (position + APngConstant.CHUNK_HEADER_SIZE <= data.limit()) {
            int length = data.getInt(position);
            int type = data.getInt(position + APngConstant.INT_SIZE);
            int dataStart = position + APngConstant.CHUNK_HEADER_SIZE;
            int chunkSize = APngConstant.CHUNK_HEADER_SIZE + length + APngConstant.CRC_SIZE;
            if (type == APngConstant.TYPE_IHDR) {
                header.width = data.getInt(dataStart);
                header.height = data.getInt(dataStart + APngConstant.INT_SIZE);
            } else if (type == APngConstant.TYPE_ACTL) {
                // num_plays 0 is endless (0), a single play is -1 and n plays are n - 1.
                int plays = data.getInt(dataStart + APngConstant.INT_SIZE);
                header.loopCount = plays == 0 ? 0 : (plays == 1 ? -1 : plays - 1);
            } else if (type == APngConstant.TYPE_FCTL) {
                frame = new APngFrame();
                frame.width = data.getInt(dataStart + 4);
                frame.height = data.getInt(dataStart + 8);
                frame.xOffset = data.getInt(dataStart + 12);
                frame.yOffset = data.getInt(dataStart + 16);
                int delayNum = data.getShort(dataStart + 20) & 0xFFFF;
                int delayDen = data.getShort(dataStart + 22) & 0xFFFF;
                // A zero denominator means hundredths of a second.
                frame.delay = delayNum * 1000 / (delayDen == 0 ? 100 : delayDen);
                frame.disposeOp = data.get(dataStart + 24);
                frame.blendOp = data.get(dataStart + 25);
                header.frames.add(frame);
                frameHasData = false;
                if (header.imageDataOffset == 0) {
                    header.idatIsFirstFrame = true;
                }
            } else if (type == APngConstant.TYPE_IDAT) {
                if (header.imageDataOffset == 0) {
                    header.imageDataOffset = position;
                } else {
                    header.imageDataEnd = position;
                }
                if (frame != null && !frameHasData) {
                    frame.dataOffset = dataStart;
                    frame.dataLength = length;
                    frameHasData = true;
                }
            } else if (type == APngConstant.TYPE_FDAT) {
                if (frame != null && !frameHasData) {
                    frame.isFdat = true;
                    frame.dataOffset = dataStart + APngConstant.SEQUENCE_NUMBER_SIZE;
                    frame.dataLength = length - APngConstant.SEQUENCE_NUMBER_SIZE;
                    frameHasData = true;
                }
            } else if (type == APngConstant.TYPE_IEND) {
                header.iendOffset = position;
                break;
            } else if (header.imageDataOffset != 0) {
                // Chunks before the image data are copied with it; later ones are kept here.
                APngChunk chunk = new APngChunk();
                chunk.offset = position;
                chunk.length = chunkSize;
                extra.add(chunk);
            }
            position += chunkSize;
        }
        header.frameCount = header.frames.size();
        header.extraChunks = extra.toArray(new APngChunk[0]);
        return header;
    }

    public static class APngHeader {
        public int width;
        public int height;
        public int frameCount;
        /** -1 plays once, 0 plays endlessly, n plays n + 1 times. */
        public int loopCount;
        /** Whether an fcTL comes before the IDAT, so the default image is frame 0. */
        public boolean idatIsFirstFrame;
        /** Start of the first IDAT chunk. */
        public int imageDataOffset;
        /** Start of the last IDAT chunk when there are several, else 0. */
        public int imageDataEnd;
        /** Start of the IEND chunk, 0 when it is missing. */
        public int iendOffset;
        public List<APngFrame> frames = new ArrayList<>();
        public APngChunk[] extraChunks;
    }

    public static class APngFrame {
        public int width;
        public int height;
        public int xOffset;
        public int yOffset;
        /** In milliseconds. */
        public int delay;
        public int disposeOp;
        public int blendOp;
        /** Whether the frame's data is an fdAT chunk rather than the IDAT. */
        public boolean isFdat;
        /** Start and size of the frame's image data, without the fdAT sequence number. */
        public int dataOffset;
        public int dataLength;
    }

    public static class APngChunk {
        /** Start of the whole chunk (length field). */
        public int offset;
        /** Size of the whole chunk: header, data and CRC. */
        public int length;
    }
}
