package com.evvirel.iplaymtg.view.likeAnimation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;

/**
 * APNG 帧解码
 */
public class APngDecoder {

    private static final String TAG = "APngDecoder";
    /**
     * Frame index before the first frame.
     */
    public int NO_FRAME = -1;
    /**
     * File read status: opened.
     */
    public int STATUS_OPEN = 4;
    /**
     * Decoding is in progress.
     */
    public int STATUS_DECODING = 0;
    /**
     * No more frames can be decoded.
     */
    public int STATUS_FINISHED = 1;
    /**
     * File read status: no data to decode.
     */
    public int STATUS_ERROR = 2;
    /**
     * File read status: Error decoding file (may be partially decoded)
     */
    public int STATUS_PARTIAL = 3;
    /**
     * Total iterations, 0 means repeat indefinitely.
     */
    public int INFINITE_LOOP = 0;
    /**
     * setPixelConfig only ever lets this be ARGB_8888 or RGB_565.
     */
    @NonNull
    private Bitmap.Config pixelConfig = Bitmap.Config.ARGB_8888;
    // Raw data read working array.
    private ByteBuffer buffer;
    private APngHeaderParser.APngHeader header;
    private APngHeaderParser headerParser = new APngHeaderParser();

    private int frameIndex;
    private int width;
    private int height;

    /**
     * Sized to frameCount and filled with nulls by initialize(). A null slot means that frame has
     * not been composed yet.
     */
    private List<Bitmap> frameCache;// 各帧缓存数组
    /**
     * Holds what the next frame is drawn on top of. It is updated after each composed frame
     * according to that frame's disposeOp.
     */
    private Bitmap canvasBitmap;// 前一帧图像

    private Bitmap baseBitmap;// 第一缓存作为基础帧     可用setPixels 进行 颜色像素 设置 提供效率

    /**
     * Scratch array of width * height ints, reused for every getPixels/setPixels copy. A 200x100
     * image needs 20000 ints.
     */
    private int[] pixels; //画面视图颜色像素

    private int status;

    /**
     * Appends the 12-byte IEND chunk (length 4, type 4, CRC 4). If the source offset is known it
     * is copied; otherwise a zero-length IEND is built. After the 8 bytes are written, offset - 4
     * points at "IEND", so with count 0 the CRC covers only the type and lands at the final 4
     * bytes.
     */
    private void writeEndChunk(byte[] result, int offset) {
        if (header.iendOffset != 0) {
            buffer.position(header.iendOffset);
            buffer.get(result, offset, 12);
        } else {
            byte[] endChunk = new byte[]{0, 0, 0, 0, 'I', 'E', 'N', 'D'};

            for (int i = 0; i < 8; i++) {
                result[offset] = endChunk[i];
                offset++;
            }
            //写入 CRC 校验码
            writeCrc(offset - 4, result, 0);
        }
    }

    /**
     * Creates new frame image from current data (and previous frames as specified by their disposition codes).
     */
    private Bitmap renderFrame() {

        // Requires frameIndex in [0, frameCount). A frame is composed only once; later calls
        // return the cached bitmap.
        if (frameCache.get(frameIndex) == null) {//如果当前帧对象为空

            APngHeaderParser.APngFrame currentFrame = header.frames.get(frameIndex);//取出帧数据

            APngHeaderParser.APngFrame previousFrame = null;

            if (frameIndex - 1 >= 0) {
                previousFrame = header.frames.get(frameIndex - 1);
            }

            Bitmap bitmap = buildFrameBitmap(currentFrame);

            if (bitmap == null) {
                return null;
            }


            // The default image is itself frame 0. Its decoded bitmap is cached as is and becomes
            // the canvas for frame 1.
            if (header.idatIsFirstFrame && previousFrame == null) {

                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                canvasBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                frameCache.add(frameIndex, bitmap);

            } else {

                Bitmap canvas = createCanvasBitmap();
                //进行缓存画面画布绘制,然后拷贝入缓存数组,省内存空间
                Canvas canvas1 = new Canvas(canvas);

                // This is frame 0 when the default image is not part of the animation, so frame 0
                // is drawn over baseBitmap.
                if (previousFrame == null) {
                    canvas1.drawBitmap(baseBitmap, 0, 0, null);
                } else {
                    canvas1.drawBitmap(canvasBitmap, 0, 0, null);
                }

                // blendOp 0 clears the frame rectangle first, so the frame's pixels, including
                // transparent ones, replace the canvas instead of being alpha-blended over it.
                if (currentFrame.blendOp == 0) {
                    //设置画布剪切区域
                    canvas1.clipRect(currentFrame.xOffset, currentFrame.yOffset, currentFrame.xOffset + currentFrame.width, currentFrame.yOffset + currentFrame.height);
                    canvas1.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    //恢复剪切区域
                    canvas1.clipRect(0, 0, width, height);
                }

                canvas1.drawBitmap(bitmap, currentFrame.xOffset, currentFrame.yOffset, null);
                canvas1.setBitmap(null);
                // Only the composed canvas is cached, so the per-frame decoded bitmap is recycled
                // as soon as it has been drawn.
                bitmap.recycle();

                // Sets canvasBitmap, the base for the next frame. Values 0–2 carry this result
                // forward, and 2 also clears this frame's rectangle to transparent. Value 3 leaves
                // it untouched, except on frame 0, where it is reset to baseBitmap.
                switch (currentFrame.disposeOp) {
                    case 3:
                        if (previousFrame == null) {
                            baseBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                            canvasBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                        }
                        break;
                    case 0:
                    case 1:
                    case 2:
                        //实现画面缓存功能,只绘制更改变化区域图像
                        canvas.getPixels(pixels, 0, width, 0, 0, width, height);
                        canvasBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

                        if (currentFrame.disposeOp == 2) {
                            //设置颜色透明方式,显示当前画面颜色
                            for (int i = currentFrame.xOffset; i < currentFrame.xOffset + currentFrame.width; i++) {
                                for (int j = currentFrame.yOffset; j < currentFrame.yOffset + currentFrame.height; j++) {
                                    canvasBitmap.setPixel(i, j, Color.TRANSPARENT);
                                }
                            }
                        }

                        break;
                }

                frameCache.add(frameIndex, canvas);
            }

        }

        return frameCache.get(frameIndex);

    }

    /**
     * Builds a standalone PNG in memory for one frame and decodes it. With null, or a frame that
     * is not fdAT, it copies the chunks from imageDataOffset through imageDataEnd, skipping acTL
     * and fcTL. For an fdAT frame it copies the head chunks, patches the IHDR size, and renames
     * the frame data to IDAT. totalData must equal the bytes written exactly, or get() overruns
     * result.
     */
    private Bitmap buildFrameBitmap(APngHeaderParser.APngFrame currentFrame) {
        // Last position at which a chunk may start in the scans below. It falls back to
        // imageDataOffset when imageDataEnd is unset.
        int frameDataLen = header.imageDataEnd;
        if (frameDataLen <= 0) {
            frameDataLen = header.imageDataOffset;
        }
        //构建写入文件所总共需要byte[]缓存长度
        int totalData = 0;
        //首帧数据大小 去除动画模式特有模块
        if (currentFrame != null && currentFrame.isFdat) {

            //首帧PNG图像数据起始截取点;
            //需要去除 actl 与首帧 fctl
            totalData = header.imageDataOffset - APngConstant.ACTL_CHUNK_SIZE - (header.idatIsFirstFrame ? APngConstant.FCTL_CHUNK_SIZE : 0);
            //动画每帧数据
            //需要本frame图像APNG标识占位 8 字节
            totalData += currentFrame.dataLength + APngConstant.CHUNK_HEADER_SIZE + APngConstant.CRC_SIZE + APngConstant.CHUNK_HEADER_SIZE + APngConstant.SEQUENCE_NUMBER_SIZE;

        } else {

            //正常
            totalData = header.imageDataOffset - APngConstant.ACTL_CHUNK_SIZE;
            // A non-null frame here is the default-image frame, whose fcTL is also left out.
            if (currentFrame != null) {
                //去除fctl
                totalData -= APngConstant.FCTL_CHUNK_SIZE;
            }

            // Each kept chunk adds its 8-byte header, its data and its 4-byte CRC. A 1000-byte
            // IDAT adds 1012.
            buffer.position(header.imageDataOffset);
            //循环读取数据,移除AIPNG数据
            while (buffer.position() <= frameDataLen) {

                int length = buffer.getInt();//获取块的长度

                int type = buffer.getInt();//获取块类型

                if (type == APngConstant.TYPE_ACTL || type == APngConstant.TYPE_FCTL) {

                    // Skips the data and CRC so the next getInt reads the next chunk's length
                    // field.
                    buffer.position(buffer.position() + length + APngConstant.CRC_SIZE);

                    continue;

                }

                totalData += APngConstant.CHUNK_HEADER_SIZE + length + APngConstant.CRC_SIZE;

                buffer.position(buffer.position() + length + APngConstant.CRC_SIZE);
            }

            //IEND 块
            totalData += APngConstant.CHUNK_HEADER_SIZE + APngConstant.CRC_SIZE;
        }

        //动画PNG无法根据索引获取的附加区块,所以将附加信息块添加至首帧信息
        if (header.extraChunks != null && header.extraChunks.length > 0) {
            for (APngHeaderParser.APngChunk apngChunk : header.extraChunks) {
                totalData += apngChunk.length;
            }
        }
        //创建缓存数组
        byte[] result = new byte[totalData];
        //已写入数据量
        int offset = 0;
        //写入文件头
        for (int i = 0; i < APngConstant.PNG_SIGNATURE.length; i++) {
            //文件头
            result[offset] = APngConstant.PNG_SIGNATURE[i];
            //偏移
            offset++;
        }

        // offset is 8 here, so reading starts right after the source signature, at IHDR's length
        // field.
        buffer.position(offset);
        //Ihdr Length readLength 检测写入 Width Height

        //判断是否是首帧:  且写入ihdr长度

        if (currentFrame != null && currentFrame.isFdat) {

            //非首帧
            //写入 首帧 文件有效内容
            while (buffer.position() < header.imageDataOffset) {

                int length = buffer.getInt();//获取块的长度

                int type = buffer.getInt();//获取块类型

                if (type == APngConstant.TYPE_ACTL || type == APngConstant.TYPE_FCTL) {

                    buffer.position(buffer.position() + length + APngConstant.CRC_SIZE);

                    continue;

                }

                //回退 8位
                buffer.position(buffer.position() - 8);

                //读取数据
                buffer.get(result, offset, APngConstant.CHUNK_HEADER_SIZE + length + APngConstant.CRC_SIZE);

                boolean isChange = false;

                // Width sits at data byte 0 and height at byte 4. They are patched to the frame's
                // size so the decoded bitmap has the frame's dimensions.
                if (type == APngConstant.TYPE_IHDR) {

                    if (header.width != currentFrame.width) {

                        //更改宽
                        writeInt(currentFrame.width, result, offset + APngConstant.CHUNK_HEADER_SIZE);

                        isChange = true;

                    }

                    if (header.height != currentFrame.height) {

                        //更改高
                        writeInt(currentFrame.height, result, offset + APngConstant.CHUNK_HEADER_SIZE + APngConstant.INT_SIZE);

                        isChange = true;

                    }
                }

                // The IHDR CRC covers the type plus 13 data bytes and is stored at offset + 21,
                // the last 4 bytes of the 25-byte chunk.
                if (isChange) {

                    //重写入数据Crc检测
                    writeCrc(offset + APngConstant.INT_SIZE, result, APngConstant.IHDR_DATA_SIZE);

                }

                //偏移
                offset = offset + APngConstant.CHUNK_HEADER_SIZE + length + APngConstant.CRC_SIZE;

            }

            //写入本帧 数据块总长度
            writeInt(currentFrame.dataLength, result, offset);

            //偏移
            offset += APngConstant.INT_SIZE;

            // The fdAT payload is given the type IDAT so the assembled file is an ordinary
            // single-image PNG.
            result[offset] = 'I';
            result[offset + 1] = 'D';
            result[offset + 2] = 'A';
            result[offset + 3] = 'T';

            offset = offset + 4;

            // After the payload is copied, its CRC is computed over "IDAT" plus the payload and
            // written directly behind it.
            buffer.position(currentFrame.dataOffset);

            //写入本帧 数据块
            buffer.get(result, offset, currentFrame.dataLength);

            //重写入数据Crc检测
            writeCrc(offset - APngConstant.CHUNK_HEADER_SIZE / 2, result, currentFrame.dataLength);

            //偏移
            offset += currentFrame.dataLength + APngConstant.CRC_SIZE;

        } else {

            //写入文件有效内容

            while (buffer.position() <= frameDataLen) {

                int length = buffer.getInt();//获取块的长度

                int type = buffer.getInt();//获取块类型

                if (type == APngConstant.TYPE_ACTL || type == APngConstant.TYPE_FCTL) {

                    buffer.position(buffer.position() + length + APngConstant.CRC_SIZE);

                    continue;

                }

                //回退 8位
                buffer.position(buffer.position() - 8);

                //读取数据
                buffer.get(result, offset, APngConstant.CHUNK_HEADER_SIZE + length + APngConstant.CRC_SIZE);

                //偏移
                offset += APngConstant.CHUNK_HEADER_SIZE + length + APngConstant.CRC_SIZE;

            }

        }

        //动画PNG无法根据索引获取的附加区块,所以将附加信息块添加至首帧信息
        if (header.extraChunks != null && header.extraChunks.length > 0) {
            // Extra chunks are copied verbatim, apngChunk.length bytes each, matching what was
            // added to totalData.
            for (APngHeaderParser.APngChunk apngChunk : header.extraChunks) {
                buffer.position(apngChunk.offset);
                buffer.get(result, offset, apngChunk.length);
                offset += apngChunk.length;
            }
        }

        //写入文件结束块
        writeEndChunk(result, offset);

        // BitmapFactory returns null if it cannot decode the assembled bytes.
        return BitmapFactory.decodeByteArray(result, 0, result.length);
    }

    /**
     * Recreated on demand because release() nulls the parser, so readStream still works after a
     * release.
     */
    @NonNull
    private APngHeaderParser getHeaderParser() {
        if (headerParser == null) {
            headerParser = new APngHeaderParser();
        }
        return headerParser;
    }

    //创建一个画布  作为帧索引画面 缓存空间
    private Bitmap createCanvasBitmap() {

        // Full-image size in the configured format. setHasAlpha(true) lets cleared areas stay
        // transparent when drawn.
        Bitmap bitmap = Bitmap.createBitmap(width, height, pixelConfig);

        bitmap.setHasAlpha(true);

        return bitmap;
    }

    /**
     * 修改数据中的CRC校验码
     *
     * @param offset 起始地址
     * @param result CRC校验码数据数组
     * @param count  长度
     */
    public static void writeCrc(int offset, byte[] result, int count) {

        // The CRC covers 4 type bytes at offset, then count data bytes. It is written big-endian
        // at offset + 4 + count.
        CRC32 crc32 = new CRC32();

        crc32.update(result, offset, 4);

        if (count > 0) {
            crc32.update(result, offset + 4, count);
        }

        writeInt((int) crc32.getValue(), result, offset + 4 + count);

    }


    /**
     * 将int类型拆分成byte修改的结果写入到result中
     *
     * @param value  修改的值
     * @param result 写入的地址
     * @param offset 起始地址索引
     */
    public static void writeInt(int value, byte[] result, int offset) {

        // Big-endian split: 13 becomes 00 00 00 0D, and -1 becomes FF FF FF FF.
        int NUM_0 = (value >> 24) & 0xFF;//第一个字节
        int NUM_1 = (value >> 16) & 0xFF;
        int NUM_2 = (value >> 8) & 0xFF;
        int NUM_3 = value & 0xFF;

        result[offset] = (byte) NUM_0;

        result[offset + 1] = (byte) NUM_1;

        result[offset + 2] = (byte) NUM_2;

        result[offset + 3] = (byte) NUM_3;

    }


    /**
     * Releases the parser, cached bitmaps and buffers.
     */
    public void release() {


        // Bitmaps are recycled before their references are dropped. After release, only getWidth
        // and getHeight check for a null header (returning -1).
        if (headerParser != null) {
            headerParser.clear();
            headerParser = null;
        }

        if (frameCache != null) {
            for (Bitmap bitmap : frameCache) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            frameCache.clear();
            frameCache = null;
        }

        pixels = null;

        if (canvasBitmap != null) {
            if (!canvasBitmap.isRecycled()) {
                canvasBitmap.recycle();
            }
            canvasBitmap = null;
        }

        if (baseBitmap != null) {
            if (!baseBitmap.isRecycled()) {
                baseBitmap.recycle();
            }
            baseBitmap = null;
        }

        header = null;

        if (buffer != null) {
            buffer = null;
        }
    }

    /**
     * 获取当前文件缓冲数据大小
     *
     * @return
     */
    public int getDataSize() {
        // The byte count read by readStream. Valid only after initialize.
        return buffer.limit();
    }

    /**
     * Gets the "current" frame number.
     * The current frame is the frame that the
     * next call to {@link #getNextBitmap()} will draw.
     *
     * @return the current frame number, -1 if there is no "current" frame.
     */
    public int getCurrentFrameIndex() {
        return frameIndex;
    }

    /**
     * Gets display duration for specified frame.
     *
     * @param n int index of frame.
     * @return delay in milliseconds.
     */
    public int getFrameDuration(int n) {

        // Returns -1 for an index outside [0, frameCount).
        if (n < 0 || n >= header.frameCount) {
            return -1;
        }

        return header.frames.get(n).delay;

    }

    /**
     * 返回帧数目
     *
     * @return
     */
    public int getFrameCount() {
        return header.frameCount;
    }


    /**
     * Gets the height in pixels of each frame.
     *
     * @return The height in pixels of each frame.
     */
    public int getHeight() {

        if (header == null) {
            return -1;
        }
        return header.height;
    }

    /**
     * Gets the number of times to repeat the animation.
     *
     * @return The number of times to repeat the animation. A loop count of 0 means repeat indefinitely.
     */
    public int getLoopCount() {
        return header.loopCount;
    }

    /**
     * Gets display duration for the current frame.
     *
     * @return delay in milliseconds.
     */
    public int getCurrentFrameDuration() {
        // Returns 0 before the first nextFrame, while frameIndex is NO_FRAME, or when there are no
        // frames.
        if (header.frameCount > 0 && frameIndex >= 0) {
            return getFrameDuration(frameIndex);
        }
        return 0;
    }

    /**
     * Whether frames can be accessed in random order.
     *
     * @return always false.
     */
    public boolean isSeekable() {

        return false;

    }

    /**
     * 获取当前Frame对应的Bitmap
     *
     * @return
     */
    @Nullable
    public Bitmap getNextBitmap() {
        // nextFrame must run first, since reset and initialize leave frameIndex at NO_FRAME.
        // STATUS_FINISHED, once set, is cleared only by initialize, not by reset.
        if (header.frameCount <= 0 || frameIndex < 0) {
            status = STATUS_FINISHED;
        }
        if (status == STATUS_FINISHED || status == STATUS_ERROR) {
            return null;
        }
        status = STATUS_DECODING;
        return renderFrame();

    }

    /**
     * Gets the current (or most recent) read status.
     *
     * @return APngDecoder.
     * 状态码
     */
    public int getStatus() {
        return status;
    }

    /**
     * Returns the number of times the animation should be played.
     *
     * @return times the animation should be played.
     */
    public int getPlayCount() {
        // A loopCount of -1 plays once and 0 means infinite. Any other n plays n + 1 times, so 2
        // gives 3.
        int n = header.loopCount;
        if (n == -1) {
            return 1;
        } else if (n == 0) {
            return INFINITE_LOOP;
        } else {
            return n + 1;
        }
    }

    /**
     * Gets the width in pixels of the fully open screen.
     *
     * @return The width in pixels of the fully open screen.
     */
    public int getWidth() {

        if (header == null) {
            return -1;
        }
        return header.width;

    }

    /**
     * Reads APNG content from stream.
     *
     * @param is containing APNG file.
     * @param contentLength 长度
     * @return read status code.
     */
    public int readStream(@Nullable InputStream is, int contentLength) {

        if (is != null) {

            try {

                Log.e("contentLength", "==" + contentLength);

                // Only the starting size: contentLength plus 4096 headroom, or 16384 when the
                // length is unknown. The stream grows as needed.
                int capacity = (contentLength > 0) ? (contentLength + 4096) : 16384;

                ByteArrayOutputStream buffer = new ByteArrayOutputStream(capacity);

                int nRead;
                byte[] data = new byte[16384];

                while ((nRead = is.read(data, 0, data.length)) != -1) {
                    buffer.write(data, 0, nRead);
                }

                buffer.flush();

                // toByteArray is called twice, giving the parser and the decoder separate copies
                // whose positions move independently.
                initialize(getHeaderParser().setData(ByteBuffer.wrap(buffer.toByteArray())).parseHeader(), ByteBuffer.wrap(buffer.toByteArray()));

            } catch (IOException e) {

                // On a read failure, initialize is skipped and status is set to STATUS_ERROR.
                status = STATUS_ERROR;
                e.printStackTrace();

            }

        } else {

            status = STATUS_ERROR;

        }

        // The stream is closed here whenever it is non-null, so callers must not reuse it.
        if (is != null) {

            try {
                is.close();
            } catch (IOException e) {

            }

        }

        return status;
    }

    /**
     * 重置渲染队列状态以等待新的APng有效信息
     */
    public void reset() {

        // Only rewinds the index. Cached frames and canvasBitmap are kept, so a replay reuses
        // composed frames.
        frameIndex = NO_FRAME;

    }

    /**
     * 初始化 渲染队列数据
     *
     * @param header
     * @param rawData
     */
    public void initialize(@NonNull APngHeaderParser.APngHeader header, @NonNull ByteBuffer rawData) {

        // header and buffer must be set before buildFrameBitmap(null) below, since it reads both.
        status = STATUS_DECODING;

        this.header = header;

        frameIndex = NO_FRAME;

        // A read-only view with its own position, so decoding never moves the caller's buffer.
        buffer = rawData.asReadOnlyBuffer();

        buffer.position(0);

        buffer.order(ByteOrder.BIG_ENDIAN);

        this.width = header.width;

        this.height = header.height;

        pixels = new int[width * height];

        //初始化帧数组
        frameCache = new ArrayList<>(Collections.nCopies(header.frameCount, null));

        canvasBitmap = createCanvasBitmap();


        // When the default image is not an animation frame, it is decoded once here as the
        // background for frame 0.
        if (!header.idatIsFirstFrame) {

            //创建基础帧画面缓冲
            baseBitmap = buildFrameBitmap(null);

        }

    }

    /**
     * 指定当前显示帧,并制定重新绘制
     *
     * @return
     */
    public int nextFrame() {

        // Wraps around: NO_FRAME gives 0, and the last index gives 0. Requires frameCount > 0; a
        // modulo by zero throws.
        frameIndex = (frameIndex + 1) % header.frameCount;

        return frameIndex;

    }

    /**
     * 设置APNG图像保存数据质量
     *
     * @param format
     */
    public void setPixelConfig(@NonNull Bitmap.Config format) {
        // Any other config throws IllegalArgumentException, and the current one is kept.
        if (format != Bitmap.Config.ARGB_8888 && format != Bitmap.Config.RGB_565) {
            throw new IllegalArgumentException("Unsupported format: " + format
                    + ", must be one of " + Bitmap.Config.ARGB_8888 + " or " + Bitmap.Config.RGB_565);
        }
        pixelConfig = format;
    }

}
