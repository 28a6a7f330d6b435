package raldalix.bean;

import java.util.List;

/** The draw server's answer: {"data":{"list":[{"drwNo":..,"num1":..,..,"num6":..,"numSpec":..}]}}. */
public class LottoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int num1, num2, num3, num4, num5, num6;
            private int numSpec;

            public int getNumSpec() {
                return numSpec;
            }

            /** The six main numbers, unpadded, joined by ':' (what LottoQrChecker matches against). */
            @Override
            public String toString() {
                return num1 + ":" + num2 + ":" + num3 + ":" + num4 + ":" + num5 + ":" + num6;
            }
        }
    }
}
