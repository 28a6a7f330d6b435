/*
 * Holds a ticket row as two parallel six-slot arrays, with a number and its match flag at the same
 * index. The named getters and setters address slots 0 to 5 by position word, while getNum and
 * isMatched take the index directly.
 */
package app.lotto.scanner;

/** One row of a lotto ticket: six numbers, each with a flag telling whether the draw has it. */
public class LottoNumber {
    /**
     * Slots hold 0 and false until they are set.
     */
    private final int[] nums = new int[6];
    private final boolean[] matched = new boolean[6];

    /**
     * i must be 0 to 5; any other index throws ArrayIndexOutOfBoundsException, as isMatched does.
     */
    public int getNum(int i) {
        return nums[i];
    }

    public boolean isMatched(int i) {
        return matched[i];
    }

    public int getNumOne() {
        return nums[0];
    }

    public int getNumTwo() {
        return nums[1];
    }

    public int getNumThree() {
        return nums[2];
    }

    public int getNumFour() {
        return nums[3];
    }

    public int getNumFive() {
        return nums[4];
    }

    public int getNumSix() {
        return nums[5];
    }

    public void setNumOne(int n) {
        nums[0] = n;
    }

    public void setNumTwo(int n) {
        nums[1] = n;
    }

    public void setNumThree(int n) {
        nums[2] = n;
    }

    public void setNumFour(int n) {
        nums[3] = n;
    }

    public void setNumFive(int n) {
        nums[4] = n;
    }

    public void setNumSix(int n) {
        nums[5] = n;
    }

    /**
     * setOneMatched sets the flag that isMatched(0) reads back, and so on through setSixMatched at
     * index 5.
     */
    public void setOneMatched(boolean m) {
        matched[0] = m;
    }

    public void setTwoMatched(boolean m) {
        matched[1] = m;
    }

    public void setThreeMatched(boolean m) {
        matched[2] = m;
    }

    public void setFourMatched(boolean m) {
        matched[3] = m;
    }

    public void setFiveMatched(boolean m) {
        matched[4] = m;
    }

    public void setSixMatched(boolean m) {
        matched[5] = m;
    }
}
