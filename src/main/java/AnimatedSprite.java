/*
 * Parses a packed binary animation resource into frames (image regions, outlined rectangles or
 * filled rectangles), sequences that place several frames at offsets, and timed cycles that step
 * through sequences; it then draws and plays them. parse fills these three tables and the images
 * once. copy shares them with a new instance that has its own playback state. Playback goes
 * through setSequence to choose a cycle, advance once per tick to move the current step, and
 * drawAnimation to paint that step's sequence through drawFrame. getBounds measures a sequence's
 * extents from the same tables.
 */
import javax.microedition.lcdui.game.Sprite;

public final class AnimatedSprite {
  /**
   * Leaves every table null; copy relies on this and then fills the tables from an existing
   * instance.
   */
  public AnimatedSprite() {
    this.frames = null;
    this.sequences = null;
    this.cycles = null;
    this.images = null;
  }
  
  public AnimatedSprite(byte[] data) {
    this.frames = null;
    this.sequences = null;
    this.cycles = null;
    this.images = null;
    parse(data);
  }
  
  /**
   * The new instance points at the same frame, sequence, cycle and image arrays, so nothing is
   * parsed again. Its timer, step, loop count and finished flag start at their defaults.
   */
  public final AnimatedSprite copy() {
    AnimatedSprite temp;
    (temp = new AnimatedSprite()).images = this.images;
    temp.frames = this.frames;
    temp.sequences = this.sequences;
    temp.cycles = this.cycles;
    return temp;
  }
  
  private void parse(byte[] data) {
    // readOffset is static, so it is reset here and then walks the whole buffer. Each read below
    // moves it by the size read: 2 for a short, 1 for a byte, 4 for an int.
    readOffset = 0;
    int frameCount = BinaryResource.readShort(data, readOffset);
    readOffset += 2;
    if (frameCount > 0) {
      this.frames = new int[frameCount][];
      for (int index = 0; index < frameCount; index++) {
        this.frames[index] = new int[8];
        this.frames[index][0] = index;
        // Frame type byte: 0 is an image, and drawFrame draws type 1 as an outlined rectangle and
        // type 2 as a filled one. getBounds skips type 3.
        this.frames[index][6] = BinaryResource.readByte(data, readOffset);
        readOffset += 1;
        if (this.frames[index][6] == 0) {
          // Image frames read five shorts. The first three are overwritten once the pictures are
          // read, leaving width in [4] and height in [5].
          this.frames[index][1] = BinaryResource.readShort(data, readOffset);
          readOffset += 2;
          this.frames[index][2] = BinaryResource.readShort(data, readOffset);
          readOffset += 2;
          this.frames[index][3] = BinaryResource.readShort(data, readOffset);
          readOffset += 2;
          this.frames[index][4] = BinaryResource.readShort(data, readOffset);
          readOffset += 2;
          this.frames[index][5] = BinaryResource.readShort(data, readOffset);
          readOffset += 2;
        } else {
          // Rectangle frames read width, height and a 32-bit color that drawFrame passes to
          // setColor from [7].
          this.frames[index][4] = BinaryResource.readShort(data, readOffset);
          readOffset += 2;
          this.frames[index][5] = BinaryResource.readShort(data, readOffset);
          readOffset += 2;
          this.frames[index][7] = BinaryResource.readInt(data, readOffset);
          readOffset += 4;
        }
      }
    }
    int count = BinaryResource.readShort(data, readOffset);
    readOffset += 2;
    if (count > 0) {
      // Each part holds a frame index, an x offset, a y offset and a flags byte that is passed to
      // drawFrame. A sequence whose length is 0 stays null rather than empty.
      this.sequences = new int[count][][];
      for (int index = 0; index < count; index++) {
        int length = BinaryResource.readShort(data, readOffset);
        readOffset += 2;
        if (length > 0) {
          this.sequences[index] = new int[length][];
          for (int index2 = 0; index2 < length; index2++) {
            this.sequences[index][index2] = new int[4];
            this.sequences[index][index2][0] = BinaryResource.readShort(data, readOffset);
            readOffset += 2;
            this.sequences[index][index2][1] = BinaryResource.readShort(data, readOffset);
            readOffset += 2;
            this.sequences[index][index2][2] = BinaryResource.readShort(data, readOffset);
            readOffset += 2;
            this.sequences[index][index2][3] = BinaryResource.readByte(data, readOffset);
            readOffset += 1;
          }
        }
      }
    }
    count = BinaryResource.readShort(data, readOffset);
    readOffset += 2;
    if (count > 0) {
      // Each cycle step holds a sequence index, a duration counted in advance calls, x and y
      // offsets, and the flip byte.
      this.cycles = new int[count][][];
      for (int index = 0; index < count; index++) {
        int length = BinaryResource.readShort(data, readOffset);
        readOffset += 2;
        // An empty cycle is kept as an empty array, which advance finishes and drawAnimation skips.
        this.cycles[index] = new int[length][];
        if (length > 0) {
          for (int index2 = 0; index2 < length; index2++) {
            this.cycles[index][index2] = new int[5];
            this.cycles[index][index2][0] = BinaryResource.readShort(data, readOffset);
            readOffset += 2;
            this.cycles[index][index2][1] = BinaryResource.readShort(data, readOffset);
            readOffset += 2;
            this.cycles[index][index2][2] = BinaryResource.readShort(data, readOffset);
            readOffset += 2;
            this.cycles[index][index2][3] = BinaryResource.readShort(data, readOffset);
            readOffset += 2;
            this.cycles[index][index2][4] = BinaryResource.readByte(data, readOffset);
            readOffset += 1;
          }
        }
      }
    }
    // Image bytes follow all the tables as one size-prefixed block per type-0 frame, in frame
    // order. Slots for other frame types stay null. For example, a 300-byte image moves readOffset
    // by 4 + 300 before the next block.
    this.images = new PictureHolder[frameCount];
    for (int index = 0; index < frameCount; index++) {
      if (this.frames[index][6] == 0) {
        int imageSize = BinaryResource.readInt(data, readOffset);
        readOffset += 4;
        this.images[index] = new PictureHolder(data, readOffset, imageSize);
        // Each image frame gets its own picture and draws it from the top-left corner, so [1]
        // becomes the frame's own index and the source corner becomes 0, 0.
        this.frames[index][1] = index;
        this.frames[index][2] = 0;
        this.frames[index][3] = 0;
        readOffset += imageSize;
      }
    }
  }
  
  public final int getMinX(int frameIndex) {
    return getBounds(frameIndex).x;
  }
  
  public final int getMinY(int frameIndex) {
    return getBounds(frameIndex).y;
  }
  
  public final int getFrameWidth(int frameIndex) {
    return this.frames[frameIndex][4];
  }
  
  public final int[][] getFirstSequence(int frameIndex) {
    return this.sequences[0];
  }
  
  public final void drawFrame(Painter painter, int frameIndex, int x, int y, int f) {
    // A width or height of zero or less draws nothing and leaves the clip untouched.
    int width = this.frames[frameIndex][4];
    int height = this.frames[frameIndex][5];
    if (width <= 0 || height <= 0) {
      return;
    }
    // The current clip is saved here and restored at the end, because each case narrows it to the
    // frame's box.
    int clipX = painter.getClipX();
    int clipY = painter.getClipY();
    int clipWidth = painter.getClipWidth();
    int clipHeight = painter.getClipHeight();
    int clipX2 = x + width;
    int clipY2 = y + height;
    switch (this.frames[frameIndex][6]) {
      case 1:
        // drawRect covers width+1 by height+1 pixels, so this clip is one pixel larger than in the
        // filled case.
        painter.setClip(x, y, clipX2 - x + 1, clipY2 - y + 1);
        painter.setColor(this.frames[frameIndex][7]);
        painter.drawRect(x, y, width, height);
        break;
      case 2:
        painter.setClip(x, y, clipX2 - x, clipY2 - y);
        painter.setColor(this.frames[frameIndex][7]);
        painter.fillRect(x, y, width, height);
        break;
      case 0:
        int dx = 0;
        int dy = 0;
        // Bit 0x1 mirrors horizontally and bit 0x2 vertically. A mirrored frame ends at x (or y)
        // instead of starting there: with width 20 and x 100, the box spans 80 to 100, and the
        // clip shifts to match.
        if ((f & 0x1) != 0) {
          dx = -this.frames[frameIndex][4];
        }
        if ((f & 0x2) != 0) {
          dy = -this.frames[frameIndex][5];
        }
        painter.setClip(x + dx, y + dy, clipX2 - x, clipY2 - y);
        // When both bits are set the frame is turned 180 degrees. Otherwise bit 0x4 selects a
        // 90-degree turn and bit 0x8 a 270-degree turn, both drawn at x, y.
        if ((f & 0x1) != 0 && (f & 0x2) != 0) {
          painter.drawRegion(this.images[this.frames[frameIndex][1]], this.frames[frameIndex][2], this.frames[frameIndex][3],
                             this.frames[frameIndex][4], this.frames[frameIndex][5], Sprite.TRANS_ROT180, x - this.frames[frameIndex][4],
                             y - this.frames[frameIndex][5], 0);
        } else if ((f & 0x1) != 0) {
          painter.drawRegion(this.images[this.frames[frameIndex][1]], this.frames[frameIndex][2], this.frames[frameIndex][3],
                             this.frames[frameIndex][4], this.frames[frameIndex][5], Sprite.TRANS_MIRROR, x - this.frames[frameIndex][4], y,
                             0);
        } else if ((f & 0x2) != 0) {
          painter.drawRegion(this.images[this.frames[frameIndex][1]], this.frames[frameIndex][2], this.frames[frameIndex][3],
                             this.frames[frameIndex][4], this.frames[frameIndex][5], Sprite.TRANS_MIRROR_ROT180, x,
                             y - this.frames[frameIndex][5], 0);
        } else if ((f & 0x4) != 0) {
          painter.drawRegion(this.images[this.frames[frameIndex][1]], this.frames[frameIndex][2], this.frames[frameIndex][3],
                             this.frames[frameIndex][4], this.frames[frameIndex][5], Sprite.TRANS_ROT90, x, y, 0);
        } else if ((f & 0x5) != 0) {
          painter.drawRegion(this.images[this.frames[frameIndex][1]], this.frames[frameIndex][2], this.frames[frameIndex][3],
                             this.frames[frameIndex][4], this.frames[frameIndex][5], Sprite.TRANS_MIRROR_ROT90, x, y, 0);
        } else if ((f & 0x8) != 0) {
          painter.drawRegion(this.images[this.frames[frameIndex][1]], this.frames[frameIndex][2], this.frames[frameIndex][3],
                             this.frames[frameIndex][4], this.frames[frameIndex][5], Sprite.TRANS_ROT270, x, y, 0);
        } else if ((f & 0x6) != 0) {
          painter.drawRegion(this.images[this.frames[frameIndex][1]], this.frames[frameIndex][2], this.frames[frameIndex][3],
                             this.frames[frameIndex][4], this.frames[frameIndex][5], Sprite.TRANS_MIRROR_ROT270, x, y, 0);
        } else {
          // With no transform, the whole picture is drawn offset by the source corner, which parse
          // set to 0, 0.
          painter.drawImage(this.images[this.frames[frameIndex][1]], x - this.frames[frameIndex][2],
                            y - this.frames[frameIndex][3], 0);
        }
        break;
    }
    painter.setClip(clipX, clipY, clipWidth, clipHeight);
  }
  
  public final void drawSequence(Painter painter, int sequenceIndex, int x, int y) {
    // Draws every part of the sequence at x, y plus that part's offsets, each with its own flags.
    for (int index = 0, length = this.sequences[sequenceIndex].length; index < length; index++) {
      int f = this.sequences[sequenceIndex][index][3];
      drawFrame(painter, this.sequences[sequenceIndex][index][0], x + this.sequences[sequenceIndex][index][1],
                y + this.sequences[sequenceIndex][index][2], f);
    }
  }
  
  public final void setSequence(int sequenceId) {
    // Only a change of cycle resets timing, so calling this every tick with the same id does not
    // restart the animation.
    if (this.sequenceIndex != sequenceId) {
      reset();
      this.sequenceIndex = sequenceId;
    }
  }
  
  public final void drawAnimation(Painter painter, int x, int y, int flipOverride) {
    // Draws the sequence named by the current step of the chosen cycle, shifted by that step's x
    // and y offsets.
    if (this.cycles[this.sequenceIndex].length > 0) {
      int frameIndex;
      // The cycle's flip byte; a value of 1 mirrors each part's offset around the cycle origin,
      // and drawFrame moves a mirrored image left by its width.
      int flipAndSequence = this.cycles[this.sequenceIndex][this.frameIndex][4];
      int sequence = this.cycles[this.sequenceIndex][this.frameIndex][0];
      int newX = x + this.cycles[this.sequenceIndex][this.frameIndex][2];
      // From here on x holds the vertical position.
      x = y + this.cycles[this.sequenceIndex][this.frameIndex][3];
      frameIndex = 0;
      for (int length = this.sequences[sequence].length; frameIndex < length; frameIndex++) {
        int drawX = flipAndSequence == 1 ?
            newX - this.sequences[sequence][frameIndex][1] :
            newX + this.sequences[sequence][frameIndex][1];
        // The flip byte is also passed as drawFrame's flags, so it chooses the image transform as
        // well.
        drawFrame(painter, this.sequences[sequence][frameIndex][0], drawX,
                  x + this.sequences[sequence][frameIndex][2], flipAndSequence);
      }
    }
  }
  
  public final void reset() {
    this.frameTimer = 0;
    this.frameIndex = 0;
    this.loopCount = 0;
    this.finished = false;
  }
  
  public final void advance(int loopCount) {
    // While pauseTicks is nonzero, each call only counts it down and the timer does not move.
    if (this.pauseTicks != 0) {
      this.pauseTicks--;
      return;
    }
    if (this.cycles[this.sequenceIndex].length == 0) {
      this.finished = true;
    }
    if (this.finished) {
      return;
    }
    // A step changes on the call where frameTimer has reached its duration. With duration 3 after
    // reset, calls 1 to 3 raise the timer to 3, call 4 steps, and the timer restarts at 1 after
    // the increment below.
    if (this.frameTimer >= this.cycles[this.sequenceIndex][this.frameIndex][1]) {
      if (this.frameIndex < this.cycles[this.sequenceIndex].length - 1) {
        this.frameIndex++;
      } else if (loopCount == 0) {
        this.finished = true;
      } else if (loopCount == -1) {
        this.frameIndex = 0;
        this.loopCount = 0;
      } else if (this.loopCount < loopCount) {
        this.frameIndex = 0;
        this.loopCount++;
      } else {
        this.finished = true;
      }
      this.frameTimer = 0;
    }
    this.frameTimer++;
  }
  
  public final boolean isFinished() {
    return this.finished;
  }
  
  public final Point getBounds(int sequenceIndex) {
    int s = sequenceIndex;
    int boundingBox1 = 0;
    int f = 0;
    int boundingBox2 = 0;
    int extraFlags = 0;
    // Starts the box from the first part's extents, unless that part uses a type-3 frame. Every
    // later part that is not type 3 then widens it, with flipped parts moved back by their size as
    // drawFrame places them. If no part is drawable, all four values stay 0.
    if (this.sequences[s].length > 0 &&
        this.frames[this.sequences[s][0][0]][6] != 3) {
      boundingBox1 = this.sequences[s][0][1];
      boundingBox2 = this.sequences[s][0][1] + this.frames[this.sequences[s][0][0]][4];
      f = this.sequences[s][0][2];
      extraFlags = this.sequences[s][0][2] + this.frames[this.sequences[s][0][0]][5];
    }
    int index = 1;
    for (int count = this.sequences[s].length; index < count; index++) {
      int localIndex = this.sequences[s][index][0];
      if (this.frames[localIndex][6] != 3) {
        int currentX = this.sequences[s][index][1];
        int currentY = this.sequences[s][index][2];
        int frameWidth = this.frames[localIndex][4];
        int frameHeight = this.frames[localIndex][5];
        int flags;
        if (((flags = this.sequences[s][index][3]) & 0x1) != 0) {
          currentX -= frameWidth;
        }
        if ((flags & 0x2) != 0) {
          currentY -= frameHeight;
        }
        if (boundingBox1 > currentX) {
          boundingBox1 = currentX;
        }
        if (boundingBox2 < currentX + frameWidth) {
          boundingBox2 = currentX + frameWidth;
        }
        if (f > currentY) {
          f = currentY;
        }
        if (extraFlags < currentY + frameHeight) {
          extraFlags = currentY + frameHeight;
        }
      }
    }
    return new Point(boundingBox1, f, boundingBox2 - boundingBox1,
                     extraFlags - f);
  }
  
  /**
   * One row per frame: [0] own index, [1] image index, [2] and [3] source corner, [4] width, [5]
   * height, [6] type, [7] color.
   */
  private int[][] frames = null;
  private int[][][] sequences = null;
  private int[][][] cycles = null;
  private PictureHolder[] images = null;
  private int frameTimer = 0;
  /**
   * Current step within the chosen cycle.
   */
  private int frameIndex = 0;
  /**
   * Replays done so far under a positive loop count passed to advance.
   */
  private int loopCount = 0;
  /**
   * Index into cycles, chosen by setSequence.
   */
  private int sequenceIndex = 0;
  private int pauseTicks = 0;
  private boolean finished = false;
  /**
   * Shared by all instances and used only while parse runs.
   */
  private static int readOffset = 0;
}
