/*
 * Stores one ticket as a fixed five-by-six grid of numbers with a parallel grid of marks, plus
 * round, name and row count. The accessor pairs are flat bean-style views onto those grids, named
 * by row from 0 and position from 1. So RowRNumK always reads cell [R][K-1], and RowRNumKHit reads
 * the same cell of the marks grid.
 */
package app.lotto.scanner;

/**
 * A scanned ticket as HistoryStore keeps it: its round, its name (the MD5 of the QR payload), the
 * number of rows, and for rows 0 to 4 the six numbers and their hit marks ("y" or unset).
 */
public class SavedTicket {
    /**
     * Allocated once and never replaced, so every ticket has room for five rows of six numbers.
     * Cells that were never set keep the int default 0. The field is package-private, so code in
     * this package can reach cells by index and bypass the accessors.
     */
    final int[][] nums = new int[5][6];
    /**
     * Parallel to nums cell by cell. Entries start null, so a number whose mark was never set
     * reads back null. Like nums, it is package-private and final: the array reference is fixed,
     * but its cells stay writable.
     */
    final String[][] hits = new String[5][6];
    /**
     * Reads 0 until setRound is called.
     */
    private int round;
    private String name;
    /**
     * Nothing ties count to the grids. Setting it to 2 leaves rows 2 to 4 as they are, and any int
     * is stored, including values above five.
     */
    private int count;

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    /**
     * Stored as given; nothing in this class computes or checks it.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Position 1 of row 0 is column 0: the position in the name is one more than the column index.
     */
    public int getRow0Num1() {
        return nums[0][0];
    }

    /**
     * Writes straight into the grid with no range or duplicate check, so the same value may sit in
     * two cells.
     */
    public void setRow0Num1(int v) {
        nums[0][0] = v;
    }

    /**
     * Null until setRow0Num1Hit has stored a value.
     */
    public String getRow0Num1Hit() {
        return hits[0][0];
    }

    /**
     * Stores any string given, including null. The accessors do not limit it to the "y" mark.
     */
    public void setRow0Num1Hit(String v) {
        hits[0][0] = v;
    }

    public int getRow0Num2() {
        return nums[0][1];
    }

    public void setRow0Num2(int v) {
        nums[0][1] = v;
    }

    public String getRow0Num2Hit() {
        return hits[0][1];
    }

    public void setRow0Num2Hit(String v) {
        hits[0][1] = v;
    }

    public int getRow0Num3() {
        return nums[0][2];
    }

    public void setRow0Num3(int v) {
        nums[0][2] = v;
    }

    public String getRow0Num3Hit() {
        return hits[0][2];
    }

    public void setRow0Num3Hit(String v) {
        hits[0][2] = v;
    }

    public int getRow0Num4() {
        return nums[0][3];
    }

    public void setRow0Num4(int v) {
        nums[0][3] = v;
    }

    public String getRow0Num4Hit() {
        return hits[0][3];
    }

    public void setRow0Num4Hit(String v) {
        hits[0][3] = v;
    }

    public int getRow0Num5() {
        return nums[0][4];
    }

    public void setRow0Num5(int v) {
        nums[0][4] = v;
    }

    public String getRow0Num5Hit() {
        return hits[0][4];
    }

    public void setRow0Num5Hit(String v) {
        hits[0][4] = v;
    }

    public int getRow0Num6() {
        return nums[0][5];
    }

    public void setRow0Num6(int v) {
        nums[0][5] = v;
    }

    public String getRow0Num6Hit() {
        return hits[0][5];
    }

    public void setRow0Num6Hit(String v) {
        hits[0][5] = v;
    }

    /**
     * Row 1 follows the same pattern one grid row down, so getRow1Num4 reads nums[1][3].
     */
    public int getRow1Num1() {
        return nums[1][0];
    }

    public void setRow1Num1(int v) {
        nums[1][0] = v;
    }

    /**
     * The mark for nums[1][0]; getter and setter share hits[1][0].
     */
    public String getRow1Num1Hit() {
        return hits[1][0];
    }

    public void setRow1Num1Hit(String v) {
        hits[1][0] = v;
    }

    public int getRow1Num2() {
        return nums[1][1];
    }

    public void setRow1Num2(int v) {
        nums[1][1] = v;
    }

    public String getRow1Num2Hit() {
        return hits[1][1];
    }

    public void setRow1Num2Hit(String v) {
        hits[1][1] = v;
    }

    public int getRow1Num3() {
        return nums[1][2];
    }

    public void setRow1Num3(int v) {
        nums[1][2] = v;
    }

    public String getRow1Num3Hit() {
        return hits[1][2];
    }

    public void setRow1Num3Hit(String v) {
        hits[1][2] = v;
    }

    public int getRow1Num4() {
        return nums[1][3];
    }

    public void setRow1Num4(int v) {
        nums[1][3] = v;
    }

    public String getRow1Num4Hit() {
        return hits[1][3];
    }

    public void setRow1Num4Hit(String v) {
        hits[1][3] = v;
    }

    public int getRow1Num5() {
        return nums[1][4];
    }

    public void setRow1Num5(int v) {
        nums[1][4] = v;
    }

    public String getRow1Num5Hit() {
        return hits[1][4];
    }

    public void setRow1Num5Hit(String v) {
        hits[1][4] = v;
    }

    public int getRow1Num6() {
        return nums[1][5];
    }

    public void setRow1Num6(int v) {
        nums[1][5] = v;
    }

    public String getRow1Num6Hit() {
        return hits[1][5];
    }

    public void setRow1Num6Hit(String v) {
        hits[1][5] = v;
    }

    /**
     * Row 2 is grid row 2; for example, setRow2Num6 writes nums[2][5], the last column.
     */
    public int getRow2Num1() {
        return nums[2][0];
    }

    public void setRow2Num1(int v) {
        nums[2][0] = v;
    }

    public String getRow2Num1Hit() {
        return hits[2][0];
    }

    public void setRow2Num1Hit(String v) {
        hits[2][0] = v;
    }

    public int getRow2Num2() {
        return nums[2][1];
    }

    public void setRow2Num2(int v) {
        nums[2][1] = v;
    }

    public String getRow2Num2Hit() {
        return hits[2][1];
    }

    public void setRow2Num2Hit(String v) {
        hits[2][1] = v;
    }

    public int getRow2Num3() {
        return nums[2][2];
    }

    public void setRow2Num3(int v) {
        nums[2][2] = v;
    }

    public String getRow2Num3Hit() {
        return hits[2][2];
    }

    public void setRow2Num3Hit(String v) {
        hits[2][2] = v;
    }

    public int getRow2Num4() {
        return nums[2][3];
    }

    public void setRow2Num4(int v) {
        nums[2][3] = v;
    }

    public String getRow2Num4Hit() {
        return hits[2][3];
    }

    public void setRow2Num4Hit(String v) {
        hits[2][3] = v;
    }

    public int getRow2Num5() {
        return nums[2][4];
    }

    public void setRow2Num5(int v) {
        nums[2][4] = v;
    }

    public String getRow2Num5Hit() {
        return hits[2][4];
    }

    public void setRow2Num5Hit(String v) {
        hits[2][4] = v;
    }

    public int getRow2Num6() {
        return nums[2][5];
    }

    public void setRow2Num6(int v) {
        nums[2][5] = v;
    }

    public String getRow2Num6Hit() {
        return hits[2][5];
    }

    public void setRow2Num6Hit(String v) {
        hits[2][5] = v;
    }

    /**
     * Row 3 is grid row 3; getRow3Num2 reads nums[3][1] and its Hit twin reads hits[3][1].
     */
    public int getRow3Num1() {
        return nums[3][0];
    }

    public void setRow3Num1(int v) {
        nums[3][0] = v;
    }

    public String getRow3Num1Hit() {
        return hits[3][0];
    }

    public void setRow3Num1Hit(String v) {
        hits[3][0] = v;
    }

    public int getRow3Num2() {
        return nums[3][1];
    }

    public void setRow3Num2(int v) {
        nums[3][1] = v;
    }

    public String getRow3Num2Hit() {
        return hits[3][1];
    }

    public void setRow3Num2Hit(String v) {
        hits[3][1] = v;
    }

    public int getRow3Num3() {
        return nums[3][2];
    }

    public void setRow3Num3(int v) {
        nums[3][2] = v;
    }

    public String getRow3Num3Hit() {
        return hits[3][2];
    }

    public void setRow3Num3Hit(String v) {
        hits[3][2] = v;
    }

    public int getRow3Num4() {
        return nums[3][3];
    }

    public void setRow3Num4(int v) {
        nums[3][3] = v;
    }

    public String getRow3Num4Hit() {
        return hits[3][3];
    }

    public void setRow3Num4Hit(String v) {
        hits[3][3] = v;
    }

    public int getRow3Num5() {
        return nums[3][4];
    }

    public void setRow3Num5(int v) {
        nums[3][4] = v;
    }

    public String getRow3Num5Hit() {
        return hits[3][4];
    }

    public void setRow3Num5Hit(String v) {
        hits[3][4] = v;
    }

    public int getRow3Num6() {
        return nums[3][5];
    }

    public void setRow3Num6(int v) {
        nums[3][5] = v;
    }

    public String getRow3Num6Hit() {
        return hits[3][5];
    }

    public void setRow3Num6Hit(String v) {
        hits[3][5] = v;
    }

    /**
     * Row 4 is the last grid row. No accessor reaches past it, matching the grid's first dimension
     * of five.
     */
    public int getRow4Num1() {
        return nums[4][0];
    }

    public void setRow4Num1(int v) {
        nums[4][0] = v;
    }

    public String getRow4Num1Hit() {
        return hits[4][0];
    }

    public void setRow4Num1Hit(String v) {
        hits[4][0] = v;
    }

    public int getRow4Num2() {
        return nums[4][1];
    }

    public void setRow4Num2(int v) {
        nums[4][1] = v;
    }

    public String getRow4Num2Hit() {
        return hits[4][1];
    }

    public void setRow4Num2Hit(String v) {
        hits[4][1] = v;
    }

    public int getRow4Num3() {
        return nums[4][2];
    }

    public void setRow4Num3(int v) {
        nums[4][2] = v;
    }

    public String getRow4Num3Hit() {
        return hits[4][2];
    }

    public void setRow4Num3Hit(String v) {
        hits[4][2] = v;
    }

    public int getRow4Num4() {
        return nums[4][3];
    }

    public void setRow4Num4(int v) {
        nums[4][3] = v;
    }

    public String getRow4Num4Hit() {
        return hits[4][3];
    }

    public void setRow4Num4Hit(String v) {
        hits[4][3] = v;
    }

    public int getRow4Num5() {
        return nums[4][4];
    }

    public void setRow4Num5(int v) {
        nums[4][4] = v;
    }

    public String getRow4Num5Hit() {
        return hits[4][4];
    }

    public void setRow4Num5Hit(String v) {
        hits[4][4] = v;
    }

    /**
     * Reads the bottom-right cell of the number grid, nums[4][5].
     */
    public int getRow4Num6() {
        return nums[4][5];
    }

    public void setRow4Num6(int v) {
        nums[4][5] = v;
    }

    public String getRow4Num6Hit() {
        return hits[4][5];
    }

    /**
     * With this setter, every one of the 30 cells in each grid has both a getter and a setter.
     */
    public void setRow4Num6Hit(String v) {
        hits[4][5] = v;
    }
}
