/*
 * Scores a module grid by adding five penalty terms: runs along rows, runs along columns, 2x2
 * blocks, a 1,0,1,1,1,0,1 sequence bordered by four 0s, and the share of 1 cells. Each term reads
 * the row arrays from ByteMatrix.getGrid directly and indexes them as [y][x]. A separate helper
 * checks, for mask patterns 0 to 7, whether that pattern's formula gives zero at a given (x, y),
 * using QrCode.isValidMaskPattern to reject other values first.
 */
package tw.com.telvitro.qrcode.matrix;

public final class MaskUtil {
  
  private MaskUtil() {
    // do nothing
  }
  
  public static int calculatePenalty(ByteMatrix matrix) {
    // Runs are scored once along rows (true) and once along columns (false), and the other three
    // terms each scan the whole grid once.
    return runPenalty(matrix,true) + runPenalty(matrix,false) + blockPenalty(matrix)
        + finderPenalty(matrix) + balancePenalty(matrix);
  }
  
  /**
   * Scores runs of equal values: the fifth equal cell in a run adds 3 and each further cell adds
   * 1, so a run of 7 scores 3 + 1 + 1 = 5. With row_col true the outer loop walks rows and the
   * inner loop walks columns; with false the two are swapped.
   */
  private static int runPenalty(ByteMatrix matrix,boolean row_col) {
    byte current = -1;
    int pattern = 0;
    int alt = row_col ? matrix.getHeight() : matrix.getWidth();
    int ite = row_col ? matrix.getWidth() : matrix.getHeight();
    byte[][] src = matrix.getGrid();
    
    for(int i = 0; i < alt; i++) {
      int runLength = 0;
      for(int k = 0; k < ite; k++) {
    	byte next;
    	if(row_col)
            next = src[i][k];
    	else
    		next = src[k][i];
        if (next == current) {
          runLength++;
          if(runLength == 5)
            pattern += 3;
          else if(runLength > 5)
            pattern += 1;
        } else {
          // A new value starts a run of length 1, so the count reaches 5 only after four further
          // matches.
          runLength = 1;
          current = next;
        }
      }
    }
    return pattern;
  }
  
  /**
   * Returns true when the selected pattern's formula is 0 at (x, y). For example, pattern 2 at x =
   * 6 gives 6 % 3 = 0, so true; pattern 5 at x = 2, y = 3 gives product 6, and 6 % 3 + (6 & 1) =
   * 0, so true. Values outside 0 to 7 throw before the switch is reached.
   */
  private static boolean isMaskBitZero(int maskPattern, int x, int y) { 
    if (!QrCode.isValidMaskPattern(maskPattern)) {
      throw new IllegalArgumentException("Invalid mask pattern");
    }
    int method=-1;
    switch (maskPattern) {
    case 0:
      method = (x + y) & 0x1;
      break;
    case 1:
      method = y & 0x1;
      break;
    case 2:
      method = x % 3;
      break;
    case 3:
      method = (x + y) % 3;
      break;
    case 4:
      method = ((y >>> 1) + x / 3) & 0x1;
      break;
    case 5:
      method = y*x;
      method = method%3+(method&0x1);
      break;
    case 6:
      method = y*x;
      method = (method%3+(method&0x1))&0x1;
      break;
    case 7:
      method = y*x;
      method = (method%3+((y+x)&0x1))&0x1;
      break;
    default:
      throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
    }
    return method==0;
  }
  
  /**
   * Adds 3 for every 2x2 square of equal values. Squares may overlap, so a uniform 3x3 area
   * contains four squares and scores 12. Both loops stop one short of the edge so that x + 1 and y
   * + 1 stay inside the grid.
   */
  private static int blockPenalty(ByteMatrix matrix) {
    byte[][] array = matrix.getGrid();
    int width = matrix.getWidth();
    byte b;
    int height = matrix.getHeight();
    int count = 0;
    for (int y = 0; y < height-1; ++y) {
      for (int x = 0; x < width-1; ++x) {
        b =array[y][x];
        if (b == array[y][x + 1] && b == array[y + 1][x] && b == array[y + 1][x + 1])
          count += 3;
      }
    }
    return count;
  }
  
  /**
   * Looks for 1,0,1,1,1,0,1 starting at each cell, horizontally and vertically, and adds 40 when
   * the sequence is followed or preceded by four 0s. Each bounds check comes before the reads it
   * guards, so short-circuit evaluation keeps every index inside the grid. A match with four 0s on
   * both sides still adds 40 only once per direction.
   */
  private static int finderPenalty(ByteMatrix matrix) {
    byte[][] array = matrix.getGrid();
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    int count = 0;
    for(int i = 0; i < height; i++) {
      for(int k = 0; k < width; k++) {
        if(k+6 < width && array[i][k] == 1 && array[i][k+1] == 0 && array[i][k+2] == 1 && array[i][k+3] == 1 && array[i][k+4] == 1 && array[i][k+5] == 0 && array[i][k+6] == 1 
            && ((k+10 < width && array[i][k+7] == 0 && array[i][k+8] == 0 && array[i][k+9] == 0 && array[i][k+10] == 0) 
                || (k-4 >= 0 && array[i][k-1] == 0 && array[i][k-2] == 0 && array[i][k-3] == 0 && array[i][k-4] == 0))) 
          count+=40;
        if(i+6 < height && array[i][k] == 1 && array[i+1][k] == 0 && array[i+2][k] == 1 && array[i+3][k] == 1 && array[i+4][k] == 1 && array[i+5][k] == 0 && array[i+6][k] == 1 
            && ((i+10 < height && array[i+7][k] == 0 && array[i+8][k] == 0 && array[i+9][k] == 0 && array[i+10][k] == 0) 
                || (i-4 >= 0 && array[i-1][k] == 0 && array[i-2][k] == 0 && array[i-3][k] == 0 && array[i-4][k] == 0)))
          count+=40;
      }
    }
    return count;
  }
  
  /**
   * Measures how far the share of 1 cells is from half. The percentage distance is truncated to an
   * int, counted in whole steps of 5, and worth 10 per step. For 270 ones in a 21x21 grid of 441
   * cells, ratio*100 is about 61.2, so the distance is 11 and the score is 11 / 5 = 2 steps, or
   * 20.
   */
  private static int balancePenalty(ByteMatrix matrix) {
    byte[][] array = matrix.getGrid();
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    int count = 0;
    for (int y = 0; y < height; ++y) {
      for (int x = 0; x < width; ++x) {
        if(array[y][x] ==1) count++;
      }
    }
    double ratio = (double)count/(matrix.getHeight()*matrix.getWidth());
    return ((Math.abs((int)(ratio*100-50)))/5)*10;
  }

}
