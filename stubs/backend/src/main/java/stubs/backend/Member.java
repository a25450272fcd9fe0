// Stand-in backend for the parking-member app: one member's state, kept in memory.
package stubs.backend;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/** Field defaults apply to members created by SMS login; seeded members in the data file override them. */
public class Member {
    public long uid;
    public String mobile, password, nickname, headImgPath, inviteCode;
    /** The bound WeChat openid, or null. */
    public String wxOpenid;
    public String rankName = "普通会员", creditRating = "良好", creditScore = "650";
    public Integer sex;
    public Long birthdate;
    public BigDecimal balance = BigDecimal.ZERO, electronicCouponBalance = BigDecimal.ZERO;
    public long integral;
    public int parkCouponNumber;
    /** 1 none, 2 pending, 3 failed, 4 verified. */
    public int authenticationType = 1;
    public transient Set<LocalDate> signDays = new TreeSet<>();
    public transient List<MoneyRoutes.Bill> bills = new ArrayList<>();
    public transient List<PointRoutes.Log> pointsLog = new ArrayList<>();
    public transient List<CouponRoutes.Record> electronicLog = new ArrayList<>();

    /** The ApiUserInfoBO the app reads from api/member/getMyInfo. */
    public Map<String, Object> info() {
        List<String> marks = new ArrayList<>();
        if (mobile != null) marks.add("mobile");
        if (password != null && !password.isEmpty()) marks.add("password");
        if (wxOpenid != null) marks.add("weixin");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", String.valueOf(uid));
        m.put("mobile", mobile);
        m.put("nickname", nickname != null ? nickname : mobile);
        m.put("headImgPath", headImgPath);
        m.put("sex", sex);
        m.put("birthdate", birthdate);
        m.put("balance", balance);
        m.put("electronicCouponBalance", electronicCouponBalance);
        m.put("integral", integral);
        m.put("rankName", rankName);
        m.put("inviteCode", inviteCode != null ? inviteCode : "INV" + uid);
        m.put("parkCouponNumber", parkCouponNumber);
        m.put("authenticationType", authenticationType);
        m.put("creditRating", creditRating);
        m.put("creditScore", creditScore);
        m.put("openMarks", marks);
        return m;
    }
}
