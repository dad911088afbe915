/*
 * Stand-in for the app's backend API, written for this project: a JDK HttpServer on 127.0.0.1 answers
 * the calls of ApiClient and PurchaseApi from in-memory state; public members set it for tests.
 */
package com.sytezo.stubs;

import api.model.types.PaymentType;
import app.api.model.NewsType;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.joda.JodaModule;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sytezo.api.*;
import com.sytezo.api.web.auth.AndroidDeviceData;
import com.sytezo.api.web.lottery.*;
import com.sytezo.api.web.pub.StatusData;
import com.sytezo.api.web.purchase.*;
import com.sytezo.api.web.session.*;
import java.io.IOException;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import org.joda.time.DateTime;
import shared.api.model.AuthRequest;
import sytezo.offers.model.OfferwallType;

public class ApiServer {
    /** A user of the API; tests may read and change the fields. */
    public static class User {
        public long id, unreadNewsCount;
        public String name, iconUrl, refCode, bonusToken, inviterRefCode;
        public boolean agreementAccepted, freeLotteryAttempt;
        public BanData ban;
        public final List<NewsData> news = new ArrayList<>();
        public final List<StatData> stats = new ArrayList<>();
    }

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final Set<PaymentType> OUTCOMES = EnumSet.of(PaymentType.LOTTERY_FEE, PaymentType.WITHDRAWAL);
    static final long[] PRIZE_HALF_FEES = {0, 1, 4, 20};
    /** A black 1x1 PNG for avatars and news icons. */
    static final byte[] ICON = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4XmNgYGAAAAAEAAEP0q3kAAAAAElFTkSuQmCC");

    /** Registered devices and the Play referrer each brought, by device id. */
    public final Map<String, AndroidDeviceData> devices = new LinkedHashMap<>();
    public final Map<String, String> referrers = new HashMap<>();
    /** The lottery's settings; the fee is waived for a user's free attempt. */
    public final LotteryInfoData lottery = new LotteryInfoData();
    /** The prize names by roll, smallest first; tests may rename one. */
    public final String[] prizes = {"NO_PRIZE", "SMALL_PRIZE", "MEDIUM_PRIZE", "BIG_PRIZE"};
    final ObjectMapper mapper = new ObjectMapper().registerModule(new JodaModule())
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> sessions = new HashMap<>();
    final Map<OfferwallType, String> sdkKeys = new EnumMap<>(OfferwallType.class);
    final List<OfferData> promoOffers = new ArrayList<>();
    final Map<String, Long> products = new TreeMap<>();
    final Set<String> usedTokens = new HashSet<>();
    final Map<String, Long> contestants = new LinkedHashMap<>();
    final Random random = new Random(), codes = new Random();
    ContestUserData contest;
    public volatile int currentClientVersion = 1;
    HttpServer server;

    public ApiServer() {
        for (OfferwallType t : OfferwallType.values())
            sdkKeys.put(t, t.name().toLowerCase() + "-key");
        setProducts(Map.of("coins_100", 100000L, "coins_500", 500000L));
        lottery.lotteryFee = 1000;
        lottery.jackpotAmountMc = 100000;
        lottery.jackpotWinRate = 0.01;
        lottery.canAttempt = true;
        contest = new ContestUserData();
        contest.id = 1;
        contest.title = "Weekly contest";
        contest.html = "<p>Earn the most coins this week.</p>";
        contest.prizes = List.of(new ContestPrize());
        contest.prizes.get(0).title = "100 coins";
        contest.expireTime = DateTime.now().plusDays(7);
        contest.available = true;
    }

    public ApiServer start() throws IOException {
        return start(0);
    }

    /** Listens on the given port (0: any free one); a stopped server starts again with its state. */
    public ApiServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    // ---- test API ----

    public synchronized User userByCode(AuthRequest provider, String code) {
        return users.get(provider + ":" + code);
    }

    /** Signs in (creating the user when new) and returns the session cookie "SID=...". */
    public synchronized String signIn(AuthRequest provider, String code) {
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, user(provider, code));
        return "SID=" + sid;
    }

    public synchronized void ban(User user, Date until, String comment) {
        user.ban = new BanData();
        user.ban.expireTime = until;
        user.ban.publicComment = comment;
    }

    public synchronized void addPromoOffer(OfferData offer) {
        promoOffers.add(offer);
    }

    /** A news item without a timestamp gets the current time. */
    public synchronized void addNews(User user, NewsData news) {
        if (news.timestamp == 0)
            news.timestamp = Math.max(System.currentTimeMillis(), user.news.isEmpty() ? 0 : user.news.get(0).timestamp + 1);
        user.news.add(news);
        user.news.sort(Comparator.comparingLong((NewsData n) -> n.timestamp).reversed());
        user.unreadNewsCount++;
    }

    public synchronized void addTransaction(User user, PaymentType type, long value, long timestamp) {
        StatData s = new StatData();
        s.type = type;
        s.value = value;
        s.timestamp = timestamp;
        user.stats.add(s);
    }

    public synchronized void setRandomSeed(long seed) {
        random.setSeed(seed);
    }

    /** A new contest (id, title, html, prizes, expireTime, available) starts with no participants. */
    public synchronized void setContest(ContestUserData contest) {
        this.contest = contest;
        contestants.clear();
    }

    /** Adds a participant, or sets the amount of one (the user's own ref code included). */
    public synchronized void addContestant(String refCode, long amountMc) {
        contestants.put(refCode, amountMc);
    }

    public synchronized void setProducts(Map<String, Long> paymentMcByProductId) {
        products.clear();
        products.putAll(paymentMcByProductId);
    }

    /** An empty key leaves that offerwall unstarted in the app. */
    public synchronized void setSdkKey(OfferwallType type, String key) {
        sdkKeys.put(type, key);
    }

    // ---- calls ----

    void handle(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] out;
        synchronized (this) {
            try {
                Object body = route(ex);
                out = body == null ? new byte[0] : body instanceof byte[] ? (byte[]) body : mapper.writeValueAsBytes(body);
            } catch (ApiError e) {
                out = error(code = e.code, e.getMessage());
            } catch (IllegalArgumentException | IOException e) {
                out = error(code = 400, e.getMessage());
            } catch (RuntimeException e) {
                out = error(code = 500, String.valueOf(e));
            }
        }
        ex.getResponseHeaders().add("Content-Type", out == ICON ? "image/png" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    byte[] error(int code, String message) throws IOException {
        SytezoException e = new SytezoException(message);
        e.status = new SytezoException.ExceptionStatus();
        e.status.code = code;
        e.status.reasonPhrase = Map.of(400, "Bad Request", 401, "Unauthorized", 404, "Not Found")
                .getOrDefault(code, "Internal Server Error");
        return mapper.writeValueAsBytes(e);
    }

    Object route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.startsWith("/api/"))
            throw new ApiError(404, "No such call: " + path);
        path = ex.getRequestMethod() + " " + path.substring(5);
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        byte[] in = ex.getRequestBody().readAllBytes();
        User user = sessions.get(cookie(ex));
        switch (path) {
            case "GET pub/status":
                StatusData status = new StatusData();
                status.androidAppUrl = "https://app.example/android";
                return status;
            case "POST session/android":
                return androidSession(mapper.readValue(in, AndroidDeviceData.class), query.get("referrer"), user);
            case "POST session/finish-auth":
                return finishAuth(mapper.readTree(in), ex);
            case "GET session":
                return session(new SessionData(), user);
        }
        if (path.startsWith("GET icon/"))
            return ICON;
        if (user == null && path.matches("\\w+ (session|lottery|contest|purchase)(/.*)?"))
            throw new ApiError(401, "Not signed in");
        switch (path) {
            case "POST session/inviter":
                setInviter(user, mapper.readTree(in));
                return null;
            case "POST session/agreement":
                user.agreementAccepted = mapper.readValue(in, boolean.class);
                return null;
            case "GET session/promo-offer":
                return promoOffers.isEmpty() ? null : promoOffers.get(0);
            case "GET session/news":
                long before = Long.parseLong(query.getOrDefault("before", "0"));
                if (before == 0)
                    user.unreadNewsCount = 0;
                return user.news.stream().filter(n -> before == 0 || n.timestamp < before).limit(10).toList();
            case "GET session/stats":
                return stats(user);
            case "GET lottery/info":
                return lotteryInfo(user);
            case "POST lottery/attempt":
                return attempt(user);
            case "GET contest":
                return contest(user);
            case "POST contest/start":
                if (mapper.readTree(in).path("contestId").asLong() != contest.id)
                    throw new ApiError(400, "No such contest");
                if (!contestOpen())
                    throw new ApiError(400, "The contest is over");
                contestants.putIfAbsent(user.refCode, 0L);
                return contest(user);
            case "GET purchase/products":
                InAppProductListData list = new InAppProductListData();
                list.products = new ArrayList<>();
                products.forEach((id, mc) -> {
                    InAppProductData p = new InAppProductData();
                    p.productId = id;
                    p.paymentMc = mc;
                    list.products.add(p);
                });
                return list;
            case "POST purchase/verify":
                verifyPurchase(user, mapper.readTree(in));
                return null;
        }
        throw new ApiError(404, "No such call: " + path);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null)
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        return map;
    }

    static String cookie(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String c : header.split(";"))
                if (c.trim().startsWith("SID="))
                    return c.trim().substring(4);
        return null;
    }

    User user(AuthRequest provider, String code) {
        User u = users.get(provider + ":" + code);
        if (u != null)
            return u;
        u = new User();
        u.id = users.size() + 1;
        u.name = provider + " user " + code;
        u.iconUrl = url() + "icon/" + u.id + ".png";
        do
            u.refCode = Long.toString(codes.nextLong() >>> 1, 36).substring(0, 6).toUpperCase();
        while (byRefCode(u.refCode) != null);
        u.bonusToken = UUID.randomUUID().toString();
        users.put(provider + ":" + code, u);
        news(u, NewsType.SYSTEM, "Welcome", "Your account is ready.");
        return u;
    }

    User byRefCode(String refCode) {
        return users.values().stream().filter(u -> u.refCode.equals(refCode)).findFirst().orElse(null);
    }

    void news(User user, NewsType type, String title, String text) {
        NewsData n = new NewsData();
        n.title = title;
        n.text = text;
        n.newsType = type;
        n.localizedType = type.name().charAt(0) + type.name().substring(1).toLowerCase();
        n.iconUrl = url() + "icon/news.png";
        addNews(user, n);
    }

    void credit(User user, PaymentType type, long amountMc, String title) {
        addTransaction(user, type, amountMc, System.currentTimeMillis());
        news(user, NewsType.PAYMENT, title, "+" + amountMc / 1000 + " coins");
    }

    static boolean banned(User u) {
        return u.ban != null && (u.ban.expireTime == null || u.ban.expireTime.after(new Date()));
    }

    static long balance(User u) {
        long b = 0;
        for (StatData s : u.stats)
            b += OUTCOMES.contains(s.type) ? -s.value : s.value;
        return b;
    }

    <T extends SessionData> T session(T s, User u) {
        if (u == null)
            return s;
        if (banned(u)) {
            s.activeBan = u.ban;
            return s;
        }
        s.activeAccount = new AccountData();
        s.activeAccount.fullName = u.name;
        s.activeAccount.iconUrl = u.iconUrl;
        s.user = userData(u);
        return s;
    }

    UserData userData(User u) {
        UserData d = new UserData();
        d.id = u.id;
        d.availableMc = balance(u);
        d.unreadNewsCount = u.unreadNewsCount;
        d.refCode = u.refCode;
        d.freeLotteryAttempt = u.freeLotteryAttempt;
        d.contestAvailable = contestOpen();
        d.agreementAccepted = u.agreementAccepted;
        return d;
    }

    AndroidSessionData androidSession(AndroidDeviceData data, String referrer, User user) {
        devices.put(data.deviceId, data);
        if (referrer != null)
            referrers.put(data.deviceId, referrer);
        AndroidSessionData s = session(new AndroidSessionData(), user);
        s.currentClientVersion = currentClientVersion;
        if (s.user == null && s.activeBan == null) {
            s.startAuthUrls = new EnumMap<>(AuthRequest.class);
            for (AuthRequest a : AuthRequest.values())
                s.startAuthUrls.put(a, url() + "auth/start/" + a);
        }
        return s;
    }

    FinishAuthData finishAuth(JsonNode request, HttpExchange ex) {
        AuthRequest provider = AuthRequest.valueOf(request.path("container").asText());
        String code = query(URI.create(request.path("finishUrl").asText()).getRawQuery()).get("code");
        if (code == null || code.isEmpty())
            throw new ApiError(400, "The sign-in did not finish: no code");
        String cookie = signIn(provider, code);
        ex.getResponseHeaders().add("Set-Cookie", cookie + "; Path=/");
        User u = sessions.get(cookie.substring(4));
        FinishAuthData d = new FinishAuthData();
        d.offerProviders = new EnumMap<>(OfferwallType.class);
        for (OfferwallType t : OfferwallType.values()) {
            OfferProviderData p = new OfferProviderData();
            if (t == OfferwallType.TAPJOY)
                p.appKey = sdkKeys.get(t);
            else
                p.appId = sdkKeys.get(t);
            d.offerProviders.put(t, p);
        }
        d.inviterBonusToken = u.bonusToken;
        d.user = userData(u);
        return d;
    }

    void setInviter(User user, JsonNode request) {
        User inviter = byRefCode(request.path("refCode").asText());
        if (inviter == null || inviter == user)
            throw new ApiError(400, "No other user has this code");
        if (user.bonusToken == null || !user.bonusToken.equals(request.path("token").asText()))
            throw new ApiError(400, "The invitation bonus is not available");
        user.bonusToken = null;
        user.inviterRefCode = inviter.refCode;
        credit(user, PaymentType.REFERRAL_PAYMENT, 1000, "Invitation bonus");
        credit(inviter, PaymentType.REFERRAL_PAYMENT, 1000, "Invitation bonus");
    }

    StatsData stats(User user) {
        StatsData s = new StatsData();
        s.stat = user.stats;
        Map<PaymentType, Long> sums = new EnumMap<>(PaymentType.class);
        for (StatData t : user.stats)
            sums.merge(t.type, t.value, Long::sum);
        s.statTotal = new ArrayList<>();
        sums.forEach((type, value) -> {
            TotalStatData t = new TotalStatData();
            t.type = type;
            t.value = value;
            s.statTotal.add(t);
        });
        return s;
    }

    LotteryInfoData lotteryInfo(User user) {
        LotteryInfoData i = mapper.convertValue(lottery, LotteryInfoData.class);
        if (user.freeLotteryAttempt)
            i.lotteryFee = 0;
        return i;
    }

    /** A high win rate shifts the roll towards the bigger prizes; amounts are halves of the fee. */
    LotteryResultData attempt(User user) {
        LotteryInfoData info = lotteryInfo(user);
        if (!info.canAttempt)
            throw new ApiError(400, "The chest cannot be opened now");
        if (balance(user) < info.lotteryFee)
            throw new ApiError(400, "Not enough coins to open the chest");
        if (info.lotteryFee > 0)
            addTransaction(user, PaymentType.LOTTERY_FEE, info.lotteryFee, System.currentTimeMillis());
        user.freeLotteryAttempt = false;
        LotteryPrizeData prize = new LotteryPrizeData();
        int roll = random.nextInt(100) + (lottery.highWinRate ? 20 : 0);
        int k = roll < 50 ? 0 : roll < 80 ? 1 : roll < 95 ? 2 : 3;
        if (random.nextDouble() < lottery.jackpotWinRate) {
            prize.name = "JACKPOT";
            prize.amountMc = lottery.jackpotAmountMc;
        } else {
            prize.name = prizes[k];
            prize.amountMc = lottery.lotteryFee * PRIZE_HALF_FEES[k] / 2;
        }
        if (prize.amountMc > 0)
            credit(user, PaymentType.REWARD_PAYMENT, prize.amountMc, "Chest prize");
        LotteryResultData r = new LotteryResultData();
        r.prizeData = prize;
        r.lotteryInfoData = lotteryInfo(user);
        r.userBalanceMc = balance(user);
        return r;
    }

    boolean contestOpen() {
        return contest.available && (contest.expireTime == null || contest.expireTime.isAfterNow());
    }

    /** Ranks all participants by amount; the top ten are listed, the user's own entry apart. */
    ContestUserData contest(User user) {
        ContestUserData c = mapper.convertValue(contest, ContestUserData.class);
        c.available = contestOpen();
        List<ContestProgressData> ranking = new ArrayList<>();
        contestants.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed()).forEach(e -> {
            ContestProgressData p = new ContestProgressData();
            p.rank = ranking.size();
            p.refCode = e.getKey();
            p.amountMc = e.getValue();
            ranking.add(p);
            if (p.refCode.equals(user.refCode))
                c.userProgress = p;
        });
        c.topProgress = ranking.subList(0, Math.min(10, ranking.size()));
        return c;
    }

    void verifyPurchase(User user, JsonNode request) {
        Long paymentMc = products.get(request.path("productId").asText());
        if (paymentMc == null)
            throw new ApiError(400, "Unknown product");
        if (!usedTokens.add(request.path("purchaseToken").asText()))
            throw new ApiError(400, "This purchase was already credited");
        credit(user, PaymentType.OTHER_PAYMENT, paymentMc, "Purchase");
    }
}
