/*
 * Checks lottery rows read from a QR code text against a drawn result, then reports the rows and
 * the best match count to a caller. All requests go through one shared instance. Its one-thread
 * executor runs each check in submission order, and HandlerCallback relays the results to the
 * looper thread that created the instance. CheckTicketTask parses rows through
 * extractNumberStrings and parseTickets and scores them against the draw that DrawRepository
 * returns for the payload's round. It then stores a new ticket and its hit markers in
 * HistoryStore, named by the HashUtil.md5 string of the payload. RecallTicketTask rebuilds the
 * rows from such a stored record and scores them again for a round the caller chooses.
 */
package app.lotto.scanner;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import raldalix.bean.LottoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Obtained only through getInstance, since the constructor is private. Every request shares the
 * one executor and the one handler created there.
 */
public class LottoQrChecker {

    /**
     * Single worker thread, so two queued checks never run at the same time. Within a
     * CheckTicketTask, the hasSaved test and the final save therefore never interleave with
     * another task submitted here.
     */
    private ExecutorService executor;

    /**
     * Bound to the looper of the thread that ran the constructor. Every wrapped callback is
     * delivered on that thread.
     */
    private Handler mHandler;

    /**
     * Runs once, from getInstance, so whichever thread calls getInstance first decides where all
     * callbacks are delivered.
     */
    private LottoQrChecker(){
        // Keeps one worker thread for the life of the instance, and tasks wait in its queue behind
        // each other.
        executor = Executors.newSingleThreadExecutor();
        // Looper.myLooper() returns the calling thread's looper, so the first call to getInstance
        // must come from a thread that has one, such as the main thread.
        mHandler = new Handler(Looper.myLooper());
    }

    /**
     * Returns at once, and the work runs on the executor. A null callback still runs the whole
     * check, including the possible save into HistoryStore, but nothing is reported.
     */
    public void checkQrTicket(String qrText, ResultCallback callback){
        HandlerCallback handlerCallback = null;
        // HandlerCallback.run calls its wrapped callback with no null check, so a wrapper is built
        // only around a non-null callback. A null callback reaches the task as null and is skipped
        // by the task's own checks.
        if(callback != null){
            handlerCallback = new HandlerCallback(mHandler,callback);
        }
        // The task only sees the wrapper, so its calls, made on the worker thread, are re-posted
        // to mHandler.
        executor.execute(new CheckTicketTask(handlerCallback,qrText));
    }

    /**
     * name is the record name that CheckTicketTask stored, which is the hash of the payload.
     * drawRound picks the draw the stored rows are scored against, and the round stored in the
     * record is not used for this.
     */
    public void checkSavedTicket(String name,int drawRound,ResultCallback callback){
        HandlerCallback handlerCallback = null;
        if(callback != null){
            handlerCallback = new HandlerCallback(mHandler,callback);
        }
        // The constructor takes its arguments in the order round, callback, name, which differs
        // from this method's parameter order.
        executor.execute(new RecallTicketTask(drawRound,handlerCallback,name));
    }

    /**
     * For each request the first call is onTickets or onNoTickets. onScore follows, except when a
     * recalled record yields no rows; then only onNoTickets is sent.
     */
    public interface ResultCallback{
        /**
         * Receives the parsed or recalled rows. The matched flags are set only when a new scan
         * found a usable draw, or else they come from the stored hit markers on recall.
         */
        void onTickets(ArrayList<LottoNumber> tickets);
        /**
         * Called when the QR text gave no row or when no stored record with rows was found for the
         * name.
         */
        void onNoTickets();
        /**
         * Receives a best count from 3 to 7, noMatchCode when there are no rows or no usable draw,
         * or lowScoreCode when the best row matched fewer than three numbers.
         */
        void onScore(int score);
    }

    /**
     * Sent by onScore when there are no rows, no draw for the round, or draw text that does not
     * split into six values. It lies outside the 0 to 7 range that real counts can take.
     */
    private static int noMatchCode = 22;
    /**
     * Sent instead of the count when the best row scored below three, so the counts 0, 1 and 2
     * never reach the callback.
     */
    private static int lowScoreCode = 33;

    /**
     * Handles one scanned QR text from start to end. It parses the rows, prepares a record if the
     * payload's hash is new, scores the rows against the draw for the payload's round, reports the
     * results and finally saves the record.
     */
    static class CheckTicketTask implements Runnable{

        /**
         * Either a HandlerCallback or null, and every call on it is guarded by a null check.
         */
        private ResultCallback callback;
        private String qrText;

        CheckTicketTask(ResultCallback callback,String qrText){
            this.callback = callback;
            this.qrText = qrText;
        }

        /**
         * Storage preparation and scoring share savedTicket. The first part copies up to five rows
         * of numbers into it, the scoring part marks hits on it, and the save at the end stores
         * both. Moving the save earlier would lose the hit markers.
         */
        @Override
        public void run() {
            // parseTickets never returns null, and unreadable or null text gives an empty list.
            ArrayList<LottoNumber> tickets = parseTickets(qrText);
            // Filled even when it will not be stored; only needSave decides whether it reaches
            // HistoryStore.
            SavedTicket savedTicket = new SavedTicket();
            // Becomes true only once the hash is new, the payload is longer than five characters
            // and its first four characters parse as a round. Any failure in that chain leaves the
            // record unsaved.
            boolean needSave = false;
            if (tickets == null || tickets.isEmpty()){
                needSave = false;
            }else {
                // Every exception thrown while preparing the record, such as a non-numeric round,
                // is caught here, so scoring and reporting still run.
                try{
                    // The payload is the QR text with the known URL prefix removed, and its first
                    // four characters are read as the draw round.
                    String payload = "";
                    // If neither prefix is present, payload stays empty and the length check below
                    // blocks the save.
                    if(qrText.contains("http://qr.645lotto.net/?v=")){
                        // replace removes every occurrence of the prefix, not only a leading one.
                        // The second prefix is tried only when the first is absent.
                        payload = qrText.replace("http://qr.645lotto.net/?v=","");
                    }else if(qrText.contains("http://qr.nlotto.co.kr/?v=")) {
                        payload = qrText.replace("http://qr.nlotto.co.kr/?v=","");
                    }
                    // The hash is checked with HistoryStore.hasSaved and stored as the record's
                    // name, which RecallTicketTask later looks up.
                    String md5 = HashUtil.md5(payload);
                    // only tickets not saved before are stored
                    if(md5 != null && !md5.equals("") && !HistoryStore.getInstance().hasSaved(md5) && payload.length() > 5){
                        // For example, a payload starting with 0912 gives round 912. A non-digit
                        // among the first four characters throws here before needSave is set, and
                        // the catch below absorbs it.
                        int round = Integer.parseInt(payload.substring(0,4));
                        if(tickets != null && !tickets.isEmpty()){
                            needSave = true;
                            savedTicket.setRound(round);
                            savedTicket.setName(md5);
                            // The count tells RecallTicketTask how many row slots to read back.
                            savedTicket.setCount(tickets.size());
                            // The record has slots only for indices 0 to 4, and
                            // extractNumberStrings keeps at most five rows.
                            for (int k = 0; k < tickets.size(); k++) {
                                LottoNumber number = tickets.get(k);
                                switch (k){
                                    case 0:
                                        savedTicket.setRow0Num1(number.getNumOne());
                                        savedTicket.setRow0Num2(number.getNumTwo());
                                        savedTicket.setRow0Num3(number.getNumThree());
                                        savedTicket.setRow0Num4(number.getNumFour());
                                        savedTicket.setRow0Num5(number.getNumFive());
                                        savedTicket.setRow0Num6(number.getNumSix());
                                        break;
                                    case 1:
                                        savedTicket.setRow1Num1(number.getNumOne());
                                        savedTicket.setRow1Num2(number.getNumTwo());
                                        savedTicket.setRow1Num3(number.getNumThree());
                                        savedTicket.setRow1Num4(number.getNumFour());
                                        savedTicket.setRow1Num5(number.getNumFive());
                                        savedTicket.setRow1Num6(number.getNumSix());
                                        break;
                                    case 2:
                                        savedTicket.setRow2Num1(number.getNumOne());
                                        savedTicket.setRow2Num2(number.getNumTwo());
                                        savedTicket.setRow2Num3(number.getNumThree());
                                        savedTicket.setRow2Num4(number.getNumFour());
                                        savedTicket.setRow2Num5(number.getNumFive());
                                        savedTicket.setRow2Num6(number.getNumSix());
                                        break;
                                    case 3:
                                        savedTicket.setRow3Num1(number.getNumOne());
                                        savedTicket.setRow3Num2(number.getNumTwo());
                                        savedTicket.setRow3Num3(number.getNumThree());
                                        savedTicket.setRow3Num4(number.getNumFour());
                                        savedTicket.setRow3Num5(number.getNumFive());
                                        savedTicket.setRow3Num6(number.getNumSix());
                                        break;
                                    case 4:
                                        savedTicket.setRow4Num1(number.getNumOne());
                                        savedTicket.setRow4Num2(number.getNumTwo());
                                        savedTicket.setRow4Num3(number.getNumThree());
                                        savedTicket.setRow4Num4(number.getNumFour());
                                        savedTicket.setRow4Num5(number.getNumFive());
                                        savedTicket.setRow4Num6(number.getNumSix());
                                        break;
                                }
                            }
                        }
                    }
                }catch (Exception e){

                }
            }
            // With no rows the task reports onNoTickets and noMatchCode without a draw lookup.
            // needSave also stays false, so nothing is stored.
            if(tickets == null || tickets.isEmpty()){
                if(callback != null){
                    if(tickets != null && !tickets.isEmpty()){
                        callback.onTickets(tickets);
                    }else {
                        callback.onNoTickets();
                    }
                }
                if(callback != null){
                    callback.onScore(noMatchCode);
                }
            }else {
                // The round is worked out again apart from the storage block. A short or
                // non-numeric payload leaves it at 0, and the lookup below then runs with round 0.
                String payload = "";
                if(qrText.contains("http://qr.645lotto.net/?v=")){
                    payload = qrText.replace("http://qr.645lotto.net/?v=","");
                }else if(qrText.contains("http://qr.nlotto.co.kr/?v=")) {
                    payload = qrText.replace("http://qr.nlotto.co.kr/?v=","");
                }
                int round = 0;
                // The length test guards substring(0,4), so a payload of five characters or fewer
                // keeps round 0.
                if(payload.length() > 5){
                    try{
                        // A parse failure is swallowed and round stays 0.
                        round = Integer.parseInt(payload.substring(0,4));
                    }catch (Exception e){

                    }
                }
                // Draws for the ticket's round come from DrawRepository, and only the first entry
                // is used below.
                List<LottoBean.DataBean.ListBean> listBeans = DrawRepository.getInstance().loadDraws(round,0);
                // Without a draw the rows are still reported, but with no matched flags set and a
                // score of noMatchCode. A new record is then saved without hit markers.
                if(listBeans == null || listBeans.isEmpty()){
                    if(callback != null){
                        if(tickets != null && !tickets.isEmpty()){
                            callback.onTickets(tickets);
                        }else {
                            callback.onNoTickets();
                        }
                    }
                    if(callback != null){
                        callback.onScore(noMatchCode);
                    }
                }else {
                    // bean is kept for its bonus number, which is read only when a row reaches
                    // five matches.
                    LottoBean.DataBean.ListBean bean = listBeans.get(0);
                    // The draw's toString must give six colon-separated numbers, for example
                    // 3:11:17:25:30:41. Any other shape ends in noMatchCode.
                    String numbersStr = listBeans.get(0).toString();
                    Log.e("AAA", "run: 这期开奖-------->"+numbersStr);
                    if(numbersStr != null && !numbersStr.equals("")){
                        String[] numbers = numbersStr.split(":");
                        // Exactly six parts hold only the main numbers; the bonus comes separately
                        // from getNumSpec.
                        if(numbers != null && numbers.length == 6){
                            // One count per row, in row order, which the loop below reduces to a
                            // single best score.
                            int[] scores = new int[tickets.size()];
                            for (int k = 0; k < tickets.size(); k++) {
                                LottoNumber ticket = tickets.get(k);
                                int equalCount = 0;
                                // Numbers are compared as decimal text without leading zeros, so a
                                // row number 7 matches a draw part "7" but not "07".
                                String num1 = ticket.getNumOne() + "";
                                String num2 = ticket.getNumTwo() + "";
                                String num3 = ticket.getNumThree() + "";
                                String num4 = ticket.getNumFour() + "";
                                String num5 = ticket.getNumFive() + "";
                                String num6 = ticket.getNumSix() + "";
                                // contains is only a quick filter, and the exact equality loop
                                // decides. With draw 3:11:17:25:30:41 and row number 1, contains
                                // succeeds inside 11, yet no part equals "1", so nothing is
                                // counted.
                                if(numbersStr.contains(num1)){
                                    for (String s : numbers) {
                                        if(s.equals(num1)){
                                            equalCount ++;
                                            // The row's matched flag and the y marker in
                                            // savedTicket are set together, so the reported row
                                            // and the stored record agree on which numbers were
                                            // hit.
                                            ticket.setOneMatched(true);
                                            if(k == 0){
                                                savedTicket.setRow0Num1Hit("y");
                                            }else if(k == 1){
                                                savedTicket.setRow1Num1Hit("y");
                                            }else if(k == 2){
                                                savedTicket.setRow2Num1Hit("y");
                                            }else if(k == 3){
                                                savedTicket.setRow3Num1Hit("y");
                                            }else if(k == 4){
                                                savedTicket.setRow4Num1Hit("y");
                                            }
                                        }
                                    }
                                }
                                // The other five numbers repeat the same test. Each draw part
                                // equal to the number adds one, so the count is the number of
                                // matching draw parts.
                                if(numbersStr.contains(num2)){
                                    for (String s : numbers) {
                                        if(s.equals(num2)){
                                            equalCount ++;
                                            ticket.setTwoMatched(true);
                                            if(k == 0){
                                                savedTicket.setRow0Num2Hit("y");
                                            }else if(k == 1){
                                                savedTicket.setRow1Num2Hit("y");
                                            }else if(k == 2){
                                                savedTicket.setRow2Num2Hit("y");
                                            }else if(k == 3){
                                                savedTicket.setRow3Num2Hit("y");
                                            }else if(k == 4){
                                                savedTicket.setRow4Num2Hit("y");
                                            }
                                        }
                                    }
                                }
                                if(numbersStr.contains(num3)){
                                    for (String s : numbers) {
                                        if(s.equals(num3)){
                                            equalCount ++;
                                            ticket.setThreeMatched(true);
                                            if(k == 0){
                                                savedTicket.setRow0Num3Hit("y");
                                            }else if(k == 1){
                                                savedTicket.setRow1Num3Hit("y");
                                            }else if(k == 2){
                                                savedTicket.setRow2Num3Hit("y");
                                            }else if(k == 3){
                                                savedTicket.setRow3Num3Hit("y");
                                            }else if(k == 4){
                                                savedTicket.setRow4Num3Hit("y");
                                            }
                                        }
                                    }
                                }
                                if(numbersStr.contains(num4)){
                                    for (String s : numbers) {
                                        if(s.equals(num4)){
                                            equalCount ++;
                                            ticket.setFourMatched(true);
                                            if(k == 0){
                                                savedTicket.setRow0Num4Hit("y");
                                            }else if(k == 1){
                                                savedTicket.setRow1Num4Hit("y");
                                            }else if(k == 2){
                                                savedTicket.setRow2Num4Hit("y");
                                            }else if(k == 3){
                                                savedTicket.setRow3Num4Hit("y");
                                            }else if(k == 4){
                                                savedTicket.setRow4Num4Hit("y");
                                            }
                                        }
                                    }
                                }
                                if(numbersStr.contains(num5)){
                                    for (String s : numbers) {
                                        if(s.equals(num5)){
                                            equalCount ++;
                                            ticket.setFiveMatched(true);
                                            if(k == 0){
                                                savedTicket.setRow0Num5Hit("y");
                                            }else if(k == 1){
                                                savedTicket.setRow1Num5Hit("y");
                                            }else if(k == 2){
                                                savedTicket.setRow2Num5Hit("y");
                                            }else if(k == 3){
                                                savedTicket.setRow3Num5Hit("y");
                                            }else if(k == 4){
                                                savedTicket.setRow4Num5Hit("y");
                                            }
                                        }
                                    }
                                }
                                if(numbersStr.contains(num6)){
                                    for (String s : numbers) {
                                        if(s.equals(num6)){
                                            equalCount ++;
                                            ticket.setSixMatched(true);
                                            if(k == 0){
                                                savedTicket.setRow0Num6Hit("y");
                                            }else if(k == 1){
                                                savedTicket.setRow1Num6Hit("y");
                                            }else if(k == 2){
                                                savedTicket.setRow2Num6Hit("y");
                                            }else if(k == 3){
                                                savedTicket.setRow3Num6Hit("y");
                                            }else if(k == 4){
                                                savedTicket.setRow4Num6Hit("y");
                                            }
                                        }
                                    }
                                }
                                // Example: the row 3,11,17,25,30,8 against the draw
                                // 3:11:17:25:30:41 counts 5. If the bonus is 8 the recount reaches
                                // 6 and the score becomes 7; otherwise the recount stays 5.
                                if(equalCount == 5){
                                    // five matches: count again with the bonus number included
                                    equalCount = 0;
                                    try{
                                        // A null bonus is appended as the text null and matches no
                                        // row number. An exception is caught below, and the count
                                        // goes back to 5.
                                        String spNums = ":"+bean.getNumSpec();
                                        String allNumbersStr = numbersStr.concat(spNums);
                                        String[] allNumbers = allNumbersStr.split(":");
                                        // The recount starts from zero over seven parts, so five
                                        // main matches plus a bonus match give 6.
                                        if(allNumbersStr.contains(num1)){
                                            for (String s : allNumbers) {
                                                if(s.equals(num1)){
                                                    equalCount ++;
                                                }
                                            }
                                        }
                                        if(allNumbersStr.contains(num2)){
                                            for (String s : allNumbers) {
                                                if(s.equals(num2)){
                                                    equalCount ++;
                                                }
                                            }
                                        }
                                        if(allNumbersStr.contains(num3)){
                                            for (String s : allNumbers) {
                                                if(s.equals(num3)){
                                                    equalCount ++;
                                                }
                                            }
                                        }
                                        if(allNumbersStr.contains(num4)){
                                            for (String s : allNumbers) {
                                                if(s.equals(num4)){
                                                    equalCount ++;
                                                }
                                            }
                                        }
                                        if(allNumbersStr.contains(num5)){
                                            for (String s : allNumbers) {
                                                if(s.equals(num5)){
                                                    equalCount ++;
                                                }
                                            }
                                        }
                                        if(allNumbersStr.contains(num6)){
                                            for (String s : allNumbers) {
                                                if(s.equals(num6)){
                                                    equalCount ++;
                                                }
                                            }
                                        }
                                        // five numbers plus the bonus number
                                        if(equalCount == 6){
                                            equalCount = 7;
                                        }
                                    }catch (Exception e){
                                        // Falling back to 5 keeps the first-pass result when the
                                        // bonus cannot be read.
                                        equalCount = 5;
                                        Log.e("AAA", "run: ------------->"+equalCount);
                                    }
                                }
                                Log.e("AAA", "run: 几等奖 ------------->"+equalCount);
                                // Callers receive 7 for five numbers plus the bonus. In the max
                                // below a full six (first prize) still outranks it.
                                scores[k] = equalCount;
                            }
                            // Example: scores [5, 7, 6] step through 5, then 7, then 6, while
                            // scores [6, 7] stay at 6. A single row's score is used as it is.
                            int maxScore = 0;
                            for (int i = 0; i < scores.length; i++) {
                                if(i == 0){
                                    maxScore = scores[0];
                                }else {
                                    if(scores[i] == 6 || (maxScore != 6 && scores[i] > maxScore)){
                                        maxScore = scores[i];
                                    }
                                }
                            }
                            // Below three the count is replaced by lowScoreCode, and the rows are
                            // still reported with their matched flags.
                            if(maxScore < 3){
                                if(callback != null){
                                    if(tickets != null && !tickets.isEmpty()){
                                        callback.onTickets(tickets);
                                    }else {
                                        callback.onNoTickets();
                                    }
                                }
                                if(callback != null){
                                    callback.onScore(lowScoreCode);
                                }
                            }else {
                                // Rows are sent before the score. With a HandlerCallback both go
                                // through the same handler in order, so the receiver sees the rows
                                // first.
                                if(callback != null){
                                    if(tickets != null && !tickets.isEmpty()){
                                        callback.onTickets(tickets);
                                    }else {
                                        callback.onNoTickets();
                                    }
                                }
                                if(callback != null){
                                    callback.onScore(maxScore);
                                }
                            }

                        }else {
                            // Reached when the draw text does not split into exactly six parts.
                            if(callback != null){
                                if(tickets != null && !tickets.isEmpty()){
                                    callback.onTickets(tickets);
                                }else {
                                    callback.onNoTickets();
                                }
                            }
                            if(callback != null){
                                callback.onScore(noMatchCode);
                            }
                        }
                    }else {
                        // Reached when the draw's toString is null or empty.
                        if(callback != null){
                            if(tickets != null && !tickets.isEmpty()){
                                callback.onTickets(tickets);
                            }else {
                                callback.onNoTickets();
                            }
                        }
                        if(callback != null){
                            callback.onScore(noMatchCode);
                        }
                    }
                }
            }
            // Saved last so the hit markers from scoring go into the record. The callbacks were
            // posted already, so a receiver may handle the results before the record exists.
            if(needSave){
                HistoryStore.getInstance().save(savedTicket);
            }
        }
    }

    /**
     * Rebuilds the rows of a record stored by CheckTicketTask and scores them against a chosen
     * round. The record itself is left unchanged.
     */
    static class RecallTicketTask implements Runnable{

        private ResultCallback callback;
        /**
         * Record name to look up, the same hash that CheckTicketTask stored as the name.
         */
        private String mName;
        /**
         * Round passed to DrawRepository, independent of the round stored in the record.
         */
        private int drawRound;

        RecallTicketTask(int drawRound,ResultCallback callback, String name){
            this.callback = callback;
            this.mName = name;
            this.drawRound = drawRound;
        }

        @Override
        public void run() {
            ArrayList<LottoNumber> tickets = new ArrayList<>();
            // Only the first record returned for the name is used.
            List<SavedTicket> savedTickets = HistoryStore.getInstance().loadTicketsByName(mName);
            // With no record, tickets stays empty, which leads to a single onNoTickets call and no
            // score.
            if(savedTickets == null || savedTickets.isEmpty()){

            }else {
                // A null first record is treated like no record.
                SavedTicket savedTicket = savedTickets.get(0);
                if(savedTicket != null){
                    // getCount decides how many rows are rebuilt, and each index selects the
                    // matching row slot of the record.
                    for (int k = 0; k < savedTicket.getCount(); k++) {
                        LottoNumber lottoNumber = new LottoNumber();
                        int missed1;
                        int missed2;
                        int missed3;
                        int missed4;
                        int missed5;
                        int missed6;
                        switch (k){
                            case 0:
                                // A number counts as matched when its stored marker is any
                                // non-empty string, not only y. A null or empty marker means the
                                // number was not hit when the record was saved.
                                missed1 = 1;
                                missed2 = 1;
                                missed3 = 1;
                                missed4 = 1;
                                missed5 = 1;
                                missed6 = 1;
                                if(savedTicket.getRow0Num1Hit() != null && !savedTicket.getRow0Num1Hit().equals("")){
                                    missed1 = 0;
                                }
                                if(savedTicket.getRow0Num2Hit() != null && !savedTicket.getRow0Num2Hit().equals("")){
                                    missed2 = 0;
                                }
                                if(savedTicket.getRow0Num3Hit() != null && !savedTicket.getRow0Num3Hit().equals("")){
                                    missed3 = 0;
                                }
                                if(savedTicket.getRow0Num4Hit() != null && !savedTicket.getRow0Num4Hit().equals("")){
                                    missed4 = 0;
                                }
                                if(savedTicket.getRow0Num5Hit() != null && !savedTicket.getRow0Num5Hit().equals("")){
                                    missed5 = 0;
                                }
                                if(savedTicket.getRow0Num6Hit() != null && !savedTicket.getRow0Num6Hit().equals("")){
                                    missed6 = 0;
                                }
                                lottoNumber.setOneMatched(missed1 == 0);
                                lottoNumber.setTwoMatched(missed2 == 0);
                                lottoNumber.setThreeMatched(missed3 == 0);
                                lottoNumber.setFourMatched(missed4 == 0);
                                lottoNumber.setFiveMatched(missed5 == 0);
                                lottoNumber.setSixMatched(missed6 == 0);
                                lottoNumber.setNumOne(savedTicket.getRow0Num1());
                                lottoNumber.setNumTwo(savedTicket.getRow0Num2());
                                lottoNumber.setNumThree(savedTicket.getRow0Num3());
                                lottoNumber.setNumFour(savedTicket.getRow0Num4());
                                lottoNumber.setNumFive(savedTicket.getRow0Num5());
                                lottoNumber.setNumSix(savedTicket.getRow0Num6());
                                break;
                            case 1:
                                missed1 = 1;
                                missed2 = 1;
                                missed3 = 1;
                                missed4 = 1;
                                missed5 = 1;
                                missed6 = 1;
                                if(savedTicket.getRow1Num1Hit() != null && !savedTicket.getRow1Num1Hit().equals("")){
                                    missed1 = 0;
                                }
                                if(savedTicket.getRow1Num2Hit() != null && !savedTicket.getRow1Num2Hit().equals("")){
                                    missed2 = 0;
                                }
                                if(savedTicket.getRow1Num3Hit() != null && !savedTicket.getRow1Num3Hit().equals("")){
                                    missed3 = 0;
                                }
                                if(savedTicket.getRow1Num4Hit() != null && !savedTicket.getRow1Num4Hit().equals("")){
                                    missed4 = 0;
                                }
                                if(savedTicket.getRow1Num5Hit() != null && !savedTicket.getRow1Num5Hit().equals("")){
                                    missed5 = 0;
                                }
                                if(savedTicket.getRow1Num6Hit() != null && !savedTicket.getRow1Num6Hit().equals("")){
                                    missed6 = 0;
                                }
                                lottoNumber.setOneMatched(missed1 == 0);
                                lottoNumber.setTwoMatched(missed2 == 0);
                                lottoNumber.setThreeMatched(missed3 == 0);
                                lottoNumber.setFourMatched(missed4 == 0);
                                lottoNumber.setFiveMatched(missed5 == 0);
                                lottoNumber.setSixMatched(missed6 == 0);
                                lottoNumber.setNumOne(savedTicket.getRow1Num1());
                                lottoNumber.setNumTwo(savedTicket.getRow1Num2());
                                lottoNumber.setNumThree(savedTicket.getRow1Num3());
                                lottoNumber.setNumFour(savedTicket.getRow1Num4());
                                lottoNumber.setNumFive(savedTicket.getRow1Num5());
                                lottoNumber.setNumSix(savedTicket.getRow1Num6());
                                break;
                            case 2:
                                missed1 = 1;
                                missed2 = 1;
                                missed3 = 1;
                                missed4 = 1;
                                missed5 = 1;
                                missed6 = 1;
                                if(savedTicket.getRow2Num1Hit() != null && !savedTicket.getRow2Num1Hit().equals("")){
                                    missed1 = 0;
                                }
                                if(savedTicket.getRow2Num2Hit() != null && !savedTicket.getRow2Num2Hit().equals("")){
                                    missed2 = 0;
                                }
                                if(savedTicket.getRow2Num3Hit() != null && !savedTicket.getRow2Num3Hit().equals("")){
                                    missed3 = 0;
                                }
                                if(savedTicket.getRow2Num4Hit() != null && !savedTicket.getRow2Num4Hit().equals("")){
                                    missed4 = 0;
                                }
                                if(savedTicket.getRow2Num5Hit() != null && !savedTicket.getRow2Num5Hit().equals("")){
                                    missed5 = 0;
                                }
                                if(savedTicket.getRow2Num6Hit() != null && !savedTicket.getRow2Num6Hit().equals("")){
                                    missed6 = 0;
                                }
                                lottoNumber.setOneMatched(missed1 == 0);
                                lottoNumber.setTwoMatched(missed2 == 0);
                                lottoNumber.setThreeMatched(missed3 == 0);
                                lottoNumber.setFourMatched(missed4 == 0);
                                lottoNumber.setFiveMatched(missed5 == 0);
                                lottoNumber.setSixMatched(missed6 == 0);
                                lottoNumber.setNumOne(savedTicket.getRow2Num1());
                                lottoNumber.setNumTwo(savedTicket.getRow2Num2());
                                lottoNumber.setNumThree(savedTicket.getRow2Num3());
                                lottoNumber.setNumFour(savedTicket.getRow2Num4());
                                lottoNumber.setNumFive(savedTicket.getRow2Num5());
                                lottoNumber.setNumSix(savedTicket.getRow2Num6());
                                break;
                            case 3:
                                missed1 = 1;
                                missed2 = 1;
                                missed3 = 1;
                                missed4 = 1;
                                missed5 = 1;
                                missed6 = 1;
                                if(savedTicket.getRow3Num1Hit() != null && !savedTicket.getRow3Num1Hit().equals("")){
                                    missed1 = 0;
                                }
                                if(savedTicket.getRow3Num2Hit() != null && !savedTicket.getRow3Num2Hit().equals("")){
                                    missed2 = 0;
                                }
                                if(savedTicket.getRow3Num3Hit() != null && !savedTicket.getRow3Num3Hit().equals("")){
                                    missed3 = 0;
                                }
                                if(savedTicket.getRow3Num4Hit() != null && !savedTicket.getRow3Num4Hit().equals("")){
                                    missed4 = 0;
                                }
                                if(savedTicket.getRow3Num5Hit() != null && !savedTicket.getRow3Num5Hit().equals("")){
                                    missed5 = 0;
                                }
                                if(savedTicket.getRow3Num6Hit() != null && !savedTicket.getRow3Num6Hit().equals("")){
                                    missed6 = 0;
                                }
                                lottoNumber.setOneMatched(missed1 == 0);
                                lottoNumber.setTwoMatched(missed2 == 0);
                                lottoNumber.setThreeMatched(missed3 == 0);
                                lottoNumber.setFourMatched(missed4 == 0);
                                lottoNumber.setFiveMatched(missed5 == 0);
                                lottoNumber.setSixMatched(missed6 == 0);
                                lottoNumber.setNumOne(savedTicket.getRow3Num1());
                                lottoNumber.setNumTwo(savedTicket.getRow3Num2());
                                lottoNumber.setNumThree(savedTicket.getRow3Num3());
                                lottoNumber.setNumFour(savedTicket.getRow3Num4());
                                lottoNumber.setNumFive(savedTicket.getRow3Num5());
                                lottoNumber.setNumSix(savedTicket.getRow3Num6());
                                break;
                            case 4:
                                missed1 = 1;
                                missed2 = 1;
                                missed3 = 1;
                                missed4 = 1;
                                missed5 = 1;
                                missed6 = 1;
                                if(savedTicket.getRow4Num1Hit() != null && !savedTicket.getRow4Num1Hit().equals("")){
                                    missed1 = 0;
                                }
                                if(savedTicket.getRow4Num2Hit() != null && !savedTicket.getRow4Num2Hit().equals("")){
                                    missed2 = 0;
                                }
                                if(savedTicket.getRow4Num3Hit() != null && !savedTicket.getRow4Num3Hit().equals("")){
                                    missed3 = 0;
                                }
                                if(savedTicket.getRow4Num4Hit() != null && !savedTicket.getRow4Num4Hit().equals("")){
                                    missed4 = 0;
                                }
                                if(savedTicket.getRow4Num5Hit() != null && !savedTicket.getRow4Num5Hit().equals("")){
                                    missed5 = 0;
                                }
                                if(savedTicket.getRow4Num6Hit() != null && !savedTicket.getRow4Num6Hit().equals("")){
                                    missed6 = 0;
                                }
                                lottoNumber.setOneMatched(missed1 == 0);
                                lottoNumber.setTwoMatched(missed2 == 0);
                                lottoNumber.setThreeMatched(missed3 == 0);
                                lottoNumber.setFourMatched(missed4 == 0);
                                lottoNumber.setFiveMatched(missed5 == 0);
                                lottoNumber.setSixMatched(missed6 == 0);
                                lottoNumber.setNumOne(savedTicket.getRow4Num1());
                                lottoNumber.setNumTwo(savedTicket.getRow4Num2());
                                lottoNumber.setNumThree(savedTicket.getRow4Num3());
                                lottoNumber.setNumFour(savedTicket.getRow4Num4());
                                lottoNumber.setNumFive(savedTicket.getRow4Num5());
                                lottoNumber.setNumSix(savedTicket.getRow4Num6());
                                break;
                        }
                        tickets.add(lottoNumber);
                    }
                }
            }
            // Unlike CheckTicketTask, this reports the rows before the draw is loaded, so
            // onTickets arrives even if the lookup fails. Their flags come from the stored
            // markers, not from this round.
            if(callback != null){
                if(tickets != null && !tickets.isEmpty()){
                    callback.onTickets(tickets);
                }else {
                    callback.onNoTickets();
                }
            }
            // An empty list stops here, so this path sends no onScore at all.
            if(tickets == null || tickets.isEmpty()){

            }else {
                // When drawRound differs from the round the markers were recorded for, the flags
                // already sent need not agree with the score computed here.
                List<LottoBean.DataBean.ListBean> listBeans = DrawRepository.getInstance().loadDraws(drawRound,0);
                if(listBeans == null || listBeans.isEmpty()){
                    if(callback != null){
                        callback.onScore(noMatchCode);
                    }
                }else {
                    // bean is the first draw entry, and its getNumSpec feeds the bonus recount.
                    LottoBean.DataBean.ListBean bean = listBeans.get(0);
                    String numbersStr = listBeans.get(0).toString();
                    if(numbersStr != null && !numbersStr.equals("")){
                        String[] numbers = numbersStr.split(":");
                        // As in CheckTicketTask, the draw text must split into exactly six parts
                        // to be scored.
                        if(numbers != null && numbers.length == 6){
                            int[] scores = new int[tickets.size()];
                            // The counting is the same as in CheckTicketTask, but nothing is
                            // written back to the rows or to the record.
                            for (int k = 0; k < tickets.size(); k++) {
                                LottoNumber ticket = tickets.get(k);
                                int equalCount = 0;
                                String num1 = ticket.getNumOne() + "";
                                String num2 = ticket.getNumTwo() + "";
                                String num3 = ticket.getNumThree() + "";
                                String num4 = ticket.getNumFour() + "";
                                String num5 = ticket.getNumFive() + "";
                                String num6 = ticket.getNumSix() + "";
                                if(numbersStr.contains(num1)){
                                    for (String s : numbers) {
                                        if(s.equals(num1)){
                                            equalCount ++;
                                        }
                                    }
                                }
                                if(numbersStr.contains(num2)){
                                    for (String s : numbers) {
                                        if(s.equals(num2)){
                                            equalCount ++;
                                        }
                                    }
                                }
                                if(numbersStr.contains(num3)){
                                    for (String s : numbers) {
                                        if(s.equals(num3)){
                                            equalCount ++;
                                        }
                                    }
                                }
                                if(numbersStr.contains(num4)){
                                    for (String s : numbers) {
                                        if(s.equals(num4)){
                                            equalCount ++;
                                        }
                                    }
                                }
                                if(numbersStr.contains(num5)){
                                    for (String s : numbers) {
                                        if(s.equals(num5)){
                                            equalCount ++;
                                        }
                                    }
                                }
                                if(numbersStr.contains(num6)){
                                    for (String s : numbers) {
                                        if(s.equals(num6)){
                                            equalCount ++;
                                        }
                                    }
                                }
                                if(equalCount == 5){
                                    // five matches: count again with the bonus number included
                                    equalCount = 0;
                                    try{
                                        // As above, a null bonus becomes the text null and matches
                                        // nothing, leaving the count at 5.
                                        String spNums = ":"+bean.getNumSpec();
                                        String allNumbersStr = numbersStr.concat(spNums);
                                        String[] allNumbers = allNumbersStr.split(":");
                                        if(allNumbersStr.contains(num1)){
                                            for (String s : allNumbers) {
                                                if(s.equals(num1)){
                                                    equalCount ++;
                                                }
                                            }
                                        }
                                        if(allNumbersStr.contains(num2)){
                                            for (String s : allNumbers) {
                                                if(s.equals(num2)){
                                                    equalCount ++;
                                                }
                                            }
                                        }
                                        if(allNumbersStr.contains(num3)){
                                            for (String s : allNumbers) {
                                                if(s.equals(num3)){
                                                    equalCount ++;
                                                }
                                            }
                                        }
                                        if(allNumbersStr.contains(num4)){
                                            for (String s : allNumbers) {
                                                if(s.equals(num4)){
                                                    equalCount ++;
                                                }
                                            }
                                        }
                                        if(allNumbersStr.contains(num5)){
                                            for (String s : allNumbers) {
                                                if(s.equals(num5)){
                                                    equalCount ++;
                                                }
                                            }
                                        }
                                        if(allNumbersStr.contains(num6)){
                                            for (String s : allNumbers) {
                                                if(s.equals(num6)){
                                                    equalCount ++;
                                                }
                                            }
                                        }
                                        // five numbers plus the bonus number
                                        if(equalCount == 6){
                                            equalCount = 7;
                                        }
                                    }catch (Exception e){
                                        // An exception while reading the bonus keeps the
                                        // first-pass count.
                                        equalCount = 5;
                                    }
                                }
                                scores[k] = equalCount;
                            }
                            // Same selection as in CheckTicketTask: for example [4, 7] gives 7 and
                            // [6, 7] gives 6.
                            int maxScore = 0;
                            for (int i = 0; i < scores.length; i++) {
                                if(i == 0){
                                    maxScore = scores[0];
                                }else {
                                    if(scores[i] == 6 || (maxScore != 6 && scores[i] > maxScore)){
                                        maxScore = scores[i];
                                    }
                                }
                            }
                            // Scores 0 to 2 become lowScoreCode here too.
                            if(maxScore < 3){
                                if(callback != null){
                                    callback.onScore(lowScoreCode);
                                }
                            }else {
                                if(callback != null){
                                    callback.onScore(maxScore);
                                }
                            }
                        }else {
                            // When the draw text does not split into six parts the score is
                            // noMatchCode, and onTickets was already sent above.
                            if(callback != null){
                                callback.onScore(noMatchCode);
                            }
                        }
                    }else {
                        if(callback != null){
                            callback.onScore(noMatchCode);
                        }
                    }
                }
            }
        }
    }

    /**
     * Written once under the lock. volatile makes the fully built instance visible to threads that
     * pass the first null test without locking.
     */
    private static volatile LottoQrChecker instance;

    /**
     * Double-checked creation. The outer test avoids locking once the instance exists, and the
     * inner test stops two threads that both saw null from each building one.
     */
    public static final LottoQrChecker getInstance(){
        if(instance == null){
            // The Class object of SingletonLock serves only as the monitor for this creation step.
            synchronized (SingletonLock.class){
                if(instance == null){
                    instance = new LottoQrChecker();
                }
            }
        }
        return instance;
    }

    /**
     * Empty interface, and getInstance synchronizes on its Class object.
     */
    public interface SingletonLock{

    }

    /**
     * Forwards results to the wrapped callback on the handler's thread.
     */
    static class HandlerCallback implements ResultCallback, Runnable {

        /**
         * Handler of the LottoQrChecker instance, so every post lands on that looper's thread.
         */
        private Handler mHandler;
        /**
         * Never null, because checkQrTicket and checkSavedTicket wrap only a non-null callback.
         */
        private ResultCallback callback;
        /**
         * Set on the worker thread and read by run on the handler thread.
         */
        private ArrayList<LottoNumber> tickets;
        /**
         * Chooses between onTickets and onNoTickets when run executes on the handler thread.
         */
        private volatile boolean hasTickets;
        /**
         * Read when the posted runnable runs, not when onScore was called. One HandlerCallback
         * serves one request, and each request sends at most one score.
         */
        private int score = 0;

        /**
         * A new wrapper is created for each request by checkQrTicket or checkSavedTicket.
         */
        HandlerCallback(Handler handler,ResultCallback callback){
           this.mHandler = handler;
           this.callback = callback;
        }

        /**
         * Called on the executor thread. Storing the list and posting this object moves delivery
         * to the handler's thread.
         */
        @Override
        public void onTickets(ArrayList<LottoNumber> tickets) {
            this.tickets = tickets;
            this.hasTickets = true;
            mHandler.post(this);
        }

        @Override
        public void onNoTickets() {
            // Clears hasTickets before posting, so run chooses onNoTickets.
            this.hasTickets = false;
            mHandler.post(this);
        }

        /**
         * Posts a separate runnable instead of this object, because run delivers only the ticket
         * result. Posting order keeps the score after the ticket result.
         */
        @Override
        public void onScore(int score) {
            this.score = score;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(callback != null){
                        callback.onScore(HandlerCallback.this.score);
                    }
                }
            });
        }

        /**
         * Runs on the handler thread for each post of this object and forwards the ticket result
         * stored last.
         */
        @Override
        public void run() {
            if(hasTickets){
                callback.onTickets(tickets);
            }else {
                callback.onNoTickets();
            }
        }
    }

    /**
     * Returns up to five row strings from a QR URL with a known prefix. Null, empty or
     * unrecognized input gives an empty array, since the payload then stays empty.
     */
    public static String[] extractNumberStrings(String url) {
        String payload = "";
        // At most five rows fit. k counts the filled slots so that the result can be trimmed to
        // that size.
        String[] found = new String[5];
        String[] result;
        if(url == null || url.length() <= 0){
            result = new String[0];
        }else {
            // An unknown prefix leaves payload empty, and the result is an empty array.
            if (url.contains("http://qr.645lotto.net/?v=")) {
                payload = url.replace("http://qr.645lotto.net/?v=", "");
            } else if (url.contains("http://qr.nlotto.co.kr/?v=")) {
                payload = url.replace("http://qr.nlotto.co.kr/?v=", "");
            }
            int k = 0;
            // A payload of four characters or fewer gives no rows.
            if (payload.length() > 4) {
                // Drops the first four characters, the part CheckTicketTask reads as the round,
                // and the last five. For example, a 30-character payload keeps characters 4 to 24.
                payload = payload.substring(4, payload.length() - 5);
                System.out.println(payload);
                // Letters separate the rows. Text before the first letter lands in split[0], which
                // the loop skips by starting at 1. For example, n010203040506q111213141516 splits
                // into an empty first part and two 12-digit rows.
                String[] split = payload.split("[a-zA-Z]");
                // Fewer than two parts means no row was split off, so nothing is kept.
                if (split.length >= 2) {
                    for (int i = 1; i < split.length; i++) {
                        String item = split[i];
                        // A row of twelve zeros ends the list, and later segments are ignored even
                        // when they hold digits.
                        if (item.equals("000000000000")) {
                            break;
                        } else {
                            // Segment i goes to slot i-1, so the first row after the skipped
                            // leading part lands in slot 0.
                            found[i - 1] = item;
                            k++;
                        }
                    }
                }
            }
            // Copies only the filled slots, in the order they were found.
            result = new String[k];
            for (int j = 0; j < result.length; j++) {
                result[j] = found[j];
                System.out.print("result ------------>" + result[j]);
            }
        }
        return result;
    }

    /**
     * Turns each 12-character row string into a LottoNumber of six two-digit numbers. Strings of
     * any other length are skipped.
     */
    public static ArrayList<LottoNumber> parseTickets(String url){
        String[] split = extractNumberStrings(url);
        ArrayList<LottoNumber> list = new ArrayList<>();
        try{
            for (String s : split) {
                // Only strings of exactly twelve characters form a row, and others are skipped
                // without an error.
                if(s.length() == 12){
                    LottoNumber row = new LottoNumber();
                    // Example: 010203040506 becomes 1, 2, 3, 4, 5, 6, and 451219283340 becomes 45,
                    // 12, 19, 28, 33, 40.
                    for (int i = 0; i < 12; i+=2) {
                        String value = s.substring(i,i+2);
                        if(i == 0){
                            row.setNumOne(Integer.parseInt(value));
                        }else if(i == 2){
                            row.setNumTwo(Integer.parseInt(value));
                        }else if(i == 4){
                            row.setNumThree(Integer.parseInt(value));
                        }else if(i == 6){
                            row.setNumFour(Integer.parseInt(value));
                        }else if(i == 8){
                            row.setNumFive(Integer.parseInt(value));
                        }else if(i == 10){
                            row.setNumSix(Integer.parseInt(value));
                        }
                    }
                    // Rows are added in QR order, which becomes the row index k used for storage
                    // and scoring.
                    list.add(row);
                }
            }
        }catch (Exception e){
            // A non-numeric pair stops all parsing. The current row is dropped, and the rows added
            // before it are returned.
            Log.e("AAA", "getNumber: "+e.getMessage() );
        }
        // Never null; an empty list means no usable row was found.
        return list;
    }
}
