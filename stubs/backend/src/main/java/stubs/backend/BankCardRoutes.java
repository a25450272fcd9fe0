// Stand-in backend, quick-pay bank cards: reading a card number (its bank and type from the number's
// issuer prefix), saving a card for the member, which sends an SMS code to the card's phone, binding it
// once that code comes back, and unbinding it. The bound cards are ParkingRoutes' cards, which pay there.
package stubs.backend;

import java.util.LinkedHashMap;
import java.util.Map;

class BankCardRoutes {

    /** Issuer prefixes of the cards the stand-in knows: prefix -> bank name, card type. */
    private static final String[][] ISSUERS = {
            {"622588", "招商银行", "储蓄卡"}, {"622575", "招商银行", "信用卡"}, {"622202", "中国工商银行", "储蓄卡"},
            {"622848", "中国农业银行", "储蓄卡"}, {"621700", "中国建设银行", "储蓄卡"}};

    private final Backend b;
    private final ParkingRoutes parking;
    /** Saved cards waiting for their SMS code, by id. */
    private final Map<Long, ParkingRoutes.Card> saved = new LinkedHashMap<>();
    private long nextId = 1000;

    private BankCardRoutes(Backend b, ParkingRoutes parking) {
        this.b = b;
        this.parking = parking;
    }

    static void register(Backend b, ParkingRoutes parking) {
        BankCardRoutes p = new BankCardRoutes(b, parking);
        b.on("GET", "api/quikPayBank/auth_card", r -> { r.me(); return card(r.p("cardNo")); });
        b.on("GET", "api/quikPayBank/save_bank", p::save);
        b.on("GET", "api/quikPayBank/bind_card", p::bind);
        b.on("GET", "api/quikPayBank/un_bind_card", p::unbind);
    }

    /** The card's bank and type, for a number of 16 to 19 digits passing the Luhn check with a known issuer. */
    private static ParkingRoutes.Card card(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{16,19}")) throw new Backend.ApiError("invalid_card", "银行卡号有误");
        int sum = 0;
        for (int i = 0; i < cardNo.length(); i++) {
            int d = cardNo.charAt(cardNo.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        if (sum % 10 != 0) throw new Backend.ApiError("invalid_card", "银行卡号有误");
        for (String[] issuer : ISSUERS) {
            if (cardNo.startsWith(issuer[0])) {
                ParkingRoutes.Card c = new ParkingRoutes.Card();
                c.bankName = issuer[1];
                c.type = issuer[2];
                c.cardNo = cardNo;
                return c;
            }
        }
        throw new Backend.ApiError("card_not_supported", "暂不支持该银行的卡");
    }

    /** Saves the card with its holder's details and sends an SMS code to the holder's phone; returns the card's id. */
    private Object save(Backend.Req r) {
        Member me = r.me();
        ParkingRoutes.Card c = card(r.p("cardNo"));
        if (r.p("name") == null || r.p("idCard") == null) throw new Backend.ApiError("invalid_holder", "请输入持卡人信息");
        if (r.p("mobile") == null) throw new Backend.ApiError("invalid_mobile", "请输入手机号");
        c.id = nextId++;
        c.mobile = r.p("mobile");
        c.owner = me.mobile;
        saved.put(c.id, c);
        b.smsCodes.put(c.mobile, String.format("%06d", (int) (Math.random() * 1000000)));
        return String.valueOf(c.id);
    }

    /** Binds a saved card once the SMS code sent to its phone comes back. */
    private Object bind(Backend.Req r) {
        Member me = r.me();
        ParkingRoutes.Card c = saved.get(r.pLong("id"));
        if (c == null || !c.owner.equals(me.mobile)) throw new Backend.ApiError("card_not_found", "银行卡不存在");
        String code = r.p("verifyCode");
        if (code == null || !code.equals(b.smsCodes.get(c.mobile))) throw new Backend.ApiError("invalid_code", "验证码错误");
        b.smsCodes.remove(c.mobile);
        saved.remove(c.id);
        parking.cards.add(c);
        return true;
    }

    private Object unbind(Backend.Req r) {
        Member me = r.me();
        Long id = r.pLong("id");
        if (!parking.cards.removeIf(c -> c.owner.equals(me.mobile) && c.id.equals(id))) throw new Backend.ApiError("card_not_found", "银行卡不存在");
        return true;
    }
}
