// Part of the backend stand-in (see Backend): the users and their data, and one method per endpoint.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {
    public static final String CHAT_DOMAIN = "chat-server.example";

    public static class User {
        public String bytalkjid;
        public String loginname;
        public String password;
        public String nickname;
        public String photo;
        public String mobile;
        /** "1" for a master, "0" for a follower. */
        public String usertype = "0";
        public String simiaoname;
        public String pushToken;
        public final Set<String> follows = new LinkedHashSet<>();
        /** Good deeds: id, typeid, typename, detialcontent, photo, actiondate. */
        public final List<Map<String, String>> goodDeeds = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** Incense offerings: foid, foname, xiangid, xiangname, shaoxiangid, shangxiangtime. */
        public final List<Map<String, String>> offerings = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** Copied sutra passages: shuname, bookid, content, savetime. */
        public final List<Map<String, String>> copies = new java.util.concurrent.CopyOnWriteArrayList<>();
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    Xmpp xmpp;
    /** Stored files by name, served at /files/<name>. */
    public final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    /** The codes sent by SMS, by phone number, as the phone would receive them. */
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** The release that the login reply announces: flag "1" none, "2" optional, "3" forced. */
    public String updateFlag = "1";
    public String updateUrl = "";
    public String updateContent = "";
    /** Every chat message and read receipt that was sent, as the sender posted it plus its msgid. */
    public final List<Map<String, String>> messages = new java.util.concurrent.CopyOnWriteArrayList<>();
    private static final String[] MIMES = {"MSG_MIME_TEXT", "MSG_MIME_IMAGE", "MSG_MIME_VIDEO", "MSG_MIME_VOICE", "MSG_MIME_FACE", "MSG_MIME_REWARD"};
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    /** Sanskrit-sound sets: typeid, typename, imageurl, playbacktimes, createuserjid, videotype, nickname. */
    public final List<Map<String, String>> soundSets = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Tracks of each set by typeid: voidname, videourl. */
    public final Map<String, List<Map<String, String>>> tracks = new java.util.concurrent.ConcurrentHashMap<>();
    /** A moment that a user posted; its comments are likes ("0") and comments ("1"). */
    public static class Moment {
        public String momentid;
        public String senderid;
        public String title;
        public String type;
        public final List<String> files = new ArrayList<>();
        public String sendertime;
        public final List<Map<String, String>> comments = new java.util.concurrent.CopyOnWriteArrayList<>();
    }

    /** The posted moments, newest first. */
    public final List<Moment> moments = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Holds a moment posted by a user: pictures (type "2"), or a cover and a video (type "3"). */
    public synchronized Moment addMoment(User sender, String title, String type, String... files) {
        Moment moment = new Moment();
        moment.momentid = "mo" + nextId++;
        moment.senderid = sender.bytalkjid;
        moment.title = title;
        moment.type = type;
        moment.files.addAll(java.util.Arrays.asList(files));
        moment.sendertime = now();
        moments.add(0, moment);
        return moment;
    }

    /** A vote: its choices and the choices each user gave. */
    public static class Vote {
        public String voteid;
        public String title;
        public final List<String> choices = new ArrayList<>();
        public final Map<String, List<Integer>> replies = new java.util.concurrent.ConcurrentHashMap<>();
    }

    public final List<Vote> votes = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Holds a vote that every user takes part in, newest first. */
    public synchronized Vote addVote(String title, String... choices) {
        Vote vote = new Vote();
        vote.voteid = "v" + nextId++;
        vote.title = title;
        vote.choices.addAll(java.util.Arrays.asList(choices));
        votes.add(0, vote);
        return vote;
    }

    /** Reward orders not paid yet, and the paid rewards, by dashangid. */
    public final Map<String, Map<String, String>> orders = new java.util.concurrent.ConcurrentHashMap<>();
    public final List<Map<String, String>> rewards = new java.util.concurrent.CopyOnWriteArrayList<>();

    Store() {
        User master = addMaster("释明心", "灵隐寺");
        addMaster("释慧觉", "灵隐寺");
        addMaster("释圆通", "少林寺");
        addSoundSet(master, "大悲咒", "南无观世音菩萨", "六字大明咒");
        addVote("下次共修的时间", "周六上午", "周日上午");
    }

    /** A set of tracks by a master, each a short WAV file that the backend serves. */
    public synchronized void addSoundSet(User master, String name, String... trackNames) {
        Map<String, String> set = new java.util.HashMap<>();
        String typeid = "t" + nextId++;
        set.put("typeid", typeid);
        set.put("typename", name);
        set.put("playbacktimes", "0");
        set.put("createuserjid", master.bytalkjid);
        set.put("videotype", "1");
        set.put("nickname", master.nickname);
        soundSets.add(set);
        List<Map<String, String>> list = new ArrayList<>();
        for (String trackName : trackNames) {
            String file = typeid + "-" + list.size() + ".wav";
            files.put(file, silence());
            Map<String, String> track = new java.util.HashMap<>();
            track.put("voidname", trackName);
            track.put("videourl", "http://server.example/files/" + file);
            list.add(track);
        }
        tracks.put(typeid, list);
    }

    /** A tenth of a second of silent 8 kHz mono 8-bit WAV. */
    private static byte[] silence() {
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + 800).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + 800).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(800);
        while (wav.hasRemaining()) wav.put((byte) 128);
        return wav.array();
    }

    public synchronized User addMaster(String name, String temple) {
        User master = newUser(null, "pw-master-" + nextId, name);
        master.usertype = "1";
        master.simiaoname = temple;
        return master;
    }

    public synchronized User addUser(String loginname, String password, String nickname) {
        return newUser(loginname, password, nickname);
    }

    /** Sets a user's password here and on the chat server. */
    public synchronized void setPassword(User user, String password) {
        user.password = password;
        if (xmpp != null && password != null) xmpp.register(user.bytalkjid, password);
    }

    private User newUser(String loginname, String password, String nickname) {
        User user = new User();
        user.bytalkjid = "u" + nextId++;
        user.loginname = loginname;
        user.mobile = loginname;
        user.nickname = nickname;
        users.put(user.bytalkjid, user);
        setPassword(user, password);
        return user;
    }

    public synchronized User byLoginName(String loginname) {
        for (User user : users.values()) {
            if (loginname != null && loginname.equals(user.loginname)) return user;
        }
        return null;
    }

    public synchronized User byJid(String bytalkjid) {
        return users.get(bytalkjid);
    }

    public synchronized List<User> masters() {
        List<User> masters = new ArrayList<>();
        for (User user : users.values()) {
            if ("1".equals(user.usertype)) masters.add(user);
        }
        return masters;
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    synchronized Reply call(String action, JSONObject in) {
        switch (action) {
            case "httpUserLoginAction": return login(in);
            case "httpUserPushAction": return push(in);
            case "httpUserGetMobileAction": return registerCode(in);
            case "httpUserRegisterAction": return register(in);
            case "httpUserPwdFind1Action": return resetCode(in);
            case "httpUserPwdFind2Action": return resetPassword(in);
            case "httpMasterRecommendListAction": return recommendations();
            case "httpScanMasterAction": return follow(in);
            case "httpCancelFollowAction": return unfollow(in);
            case "httpUserInfoGetAction": return userInfo(in);
            case "httpUserInfoSaveAction": return saveUserInfo(in);
            case "httpUserPwdUpdateAction": return changePassword(in);
            case "httpSendMessageAction": return sendMessage(in);
            case "httpFetchRostersAction": return roster(in);
            case "httpNoticeReplyAction": return noticeAnswer(in);
            case "sendMessageAction": return noticeAnswer(in);
            case "httpDonotDisturbListAction": return doNotDisturb(in);
            case "httpChaojingSaveAction": return saveCopy(in);
            case "httpChaojingHistoryListAction": return page(in, "copies");
            case "httpShangxiangHistoryListAction": return page(in, "offerings");
            case "httpShangxiangTypeListAction": return incenseTypes();
            case "httpShangxiangSaveAction": return saveOffering(in);
            case "httpActionGoodsTypeListAction": return list(GOOD_DEED_TYPES, "typeid", "typename");
            case "httpActionGoodsSaveAction": return saveGoodDeed(in);
            case "httpActionGoodsListAction": return page(in, "goodDeeds");
            case "httpActionGoodsDetailAction": return goodDeed(in);
            case "httpActionSanskritSoundListAction": return rows(soundSets);
            case "httpActionSanskritSoundDetailAction": return soundTracks(in);
            case "httpMomentListAction": return momentList(in);
            case "httpMomentCommentAddAction": return addComment(in);
            case "httpMomentDelAction": return deleteMoment(in);
            case "mobileMomentCommentDelAction": return deleteComment(in);
            case "httpVoteSelfListAction": return voteList(in);
            case "httpVoteReplyAction": return replyVote(in);
            case "httpDaShangOrderAction": return rewardOrder(in);
            case "httpDaShangListAction": return rewardList(in);
            case "httpDaShangDetailAction": return rewardDetail(in);
            case "httpDaShangPayAction": return rewardPaid(in);
            default: return Reply.fail("未知的请求: " + action);
        }
    }

    private Reply login(JSONObject in) {
        User user = byLoginName(in.getString("loginname"));
        if (user == null || user.password == null || !user.password.equals(in.getString("passwd"))) {
            return Reply.fail("用户名或密码错误");
        }
        JSONObject out = new JSONObject();
        out.put("bytalkjid", user.bytalkjid);
        out.put("loginname", user.loginname);
        out.put("nickname", user.nickname);
        out.put("headerimage", user.photo);
        out.put("chatserverip", CHAT_DOMAIN);
        out.put("chatserverport", String.valueOf(Xmpp.port()));
        out.put("chatserverdomain", CHAT_DOMAIN);
        out.put("guanzhu", user.follows.isEmpty() ? "0" : "1");
        out.put("updateflag", updateFlag);
        out.put("updateurl", updateUrl);
        out.put("updatecontent", updateContent);
        return Reply.ok(out);
    }

    private Reply push(JSONObject in) {
        User user = byJid(in.getString("bytalkjid"));
        if (user == null) return Reply.fail("用户不存在");
        user.pushToken = in.getString("baiduchannelid");
        return Reply.ok();
    }

    private Reply sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return Reply.ok();
    }

    private Reply registerCode(JSONObject in) {
        String phone = in.getString("phoneno");
        if (byLoginName(phone) != null) return Reply.fail("该手机号已注册");
        return sendCode(phone);
    }

    private Reply register(JSONObject in) {
        String phone = in.getString("phoneno");
        if (byLoginName(phone) != null) return Reply.fail("该手机号已注册");
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(in.getString("verifycode"))) return Reply.fail("验证码错误");
        smsCodes.remove(phone);
        User user = newUser(phone, in.getString("passwd"), in.getString("nickname"));
        String masters = in.getString("masterjids");
        if (masters != null) {
            for (String jid : masters.split(",")) {
                if (users.containsKey(jid.trim())) user.follows.add(jid.trim());
            }
        }
        JSONObject out = new JSONObject();
        out.put("bytalkjid", user.bytalkjid);
        out.put("loginname", user.loginname);
        return Reply.ok(out);
    }

    private Reply resetCode(JSONObject in) {
        String phone = in.getString("loginname");
        if (byLoginName(phone) == null) return Reply.fail("该手机号未注册");
        return sendCode(phone);
    }

    private Reply resetPassword(JSONObject in) {
        String phone = in.getString("loginname");
        User user = byLoginName(phone);
        if (user == null) return Reply.fail("该手机号未注册");
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(in.getString("verifycode"))) return Reply.fail("验证码错误");
        smsCodes.remove(phone);
        setPassword(user, in.getString("passwd"));
        return Reply.ok();
    }

    private Reply recommendations() {
        Map<String, JSONArray> byTemple = new LinkedHashMap<>();
        for (User master : masters()) {
            JSONObject item = new JSONObject();
            item.put("bytalkjid", master.bytalkjid);
            item.put("name", master.nickname);
            item.put("headerimage", master.photo);
            byTemple.computeIfAbsent(master.simiaoname, t -> new JSONArray()).add(item);
        }
        JSONArray dataList = new JSONArray();
        for (Map.Entry<String, JSONArray> temple : byTemple.entrySet()) {
            JSONObject group = new JSONObject();
            group.put("simiaoname", temple.getKey());
            group.put("fashilist", temple.getValue());
            dataList.add(group);
        }
        return Reply.list(dataList);
    }

    private Reply follow(JSONObject in) {
        User user = byJid(in.getString("bytalkjid"));
        User friend = byJid(in.getString("friendjid"));
        if (user == null || friend == null) return Reply.fail("用户不存在");
        user.follows.add(friend.bytalkjid);
        return Reply.ok();
    }

    /** What the app answered to notices: read receipts (98) and replies (99), as it sent them. */
    public final List<Map<String, String>> noticeAnswers = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** A request's fields as the text they were sent as. */
    private static Map<String, String> fields(JSONObject in) {
        Map<String, String> fields = new java.util.HashMap<>();
        for (String key : in.keySet()) fields.put(key, in.getString(key));
        return fields;
    }

    private Reply noticeAnswer(JSONObject in) {
        noticeAnswers.add(fields(in));
        JSONObject out = new JSONObject();
        out.put("result", "true");
        return Reply.ok(out);
    }

    /** Sends a user a notice from another user (an "APP" notice, text only); answers its id. */
    public synchronized String sendNotice(User from, User to, String body) throws Exception {
        String id = "n" + nextId++;
        StringBuilder x = new StringBuilder("<x xmlns=\"zhg:xmpp:notice\">");
        appendText(x, "id", id);
        appendText(x, "nickname", from.nickname);
        appendText(x, "createTime", serverTime());
        appendText(x, "mimeType", "MSG_MIME_TEXT");
        xmpp.send(from.bytalkjid, from.password, to.bytalkjid, body, x.append("</x>").toString());
        return id;
    }

    /** Sends a user an office ("WEB") notice in a sender's name; answers its id. */
    public synchronized String sendOfficeNotice(User from, User to, String body, String noticeType) throws Exception {
        String id = "w" + nextId++;
        StringBuilder x = new StringBuilder("<zhgwebnotice xmlns=\"net.braratia.webnotice\">");
        appendText(x, "msgtype", "OFFICE");
        appendText(x, "replyurl", (noticeType == null ? "" : "noticetype=" + noticeType + "&") + "id=" + id);
        appendText(x, "nickname", from.nickname);
        x.append("</zhgwebnotice><req xmlns=\"zhg:xmpp:req\">");
        appendText(x, "id", id);
        appendText(x, "timestamp", serverTime());
        xmpp.send(from.bytalkjid, from.password, to.bytalkjid, body, x.append("</req>").toString());
        return id;
    }

    /** The time in the chat server's format. */
    private static String serverTime() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", java.util.Locale.US).format(new java.util.Date());
    }

    /** The contacts a user follows, with their names and pictures. */
    private Reply roster(JSONObject in) {
        User user = byJid(in.getString("bytalkjid"));
        if (user == null) return Reply.fail("用户不存在");
        List<JSONObject> rows = new ArrayList<>();
        for (String jid : user.follows) {
            User friend = byJid(jid);
            JSONObject row = new JSONObject();
            row.put("friendjid", friend.bytalkjid);
            row.put("usertype", friend.usertype);
            row.put("nickname", friend.nickname);
            row.put("headerimage", friend.photo);
            rows.add(row);
        }
        return Reply.list(rows);
    }

    /** A contact's do-not-disturb periods; no screen sets any, so the list is empty. */
    private Reply doNotDisturb(JSONObject in) {
        if (byJid(in.getString("friendjid")) == null) return Reply.fail("用户不存在");
        JSONObject out = new JSONObject();
        out.put("itemlist", new ArrayList<JSONObject>());
        return Reply.ok(out);
    }

    private Reply userInfo(JSONObject in) {
        String friend = in.getString("friendjid");
        User user = byJid(friend == null || friend.isEmpty() ? in.getString("bytalkjid") : friend);
        if (user == null) return Reply.fail("用户不存在");
        JSONObject out = new JSONObject();
        out.put("photo", user.photo);
        out.put("nickname", user.nickname);
        out.put("mobile", user.mobile);
        out.put("simiaoname", user.simiaoname);
        return Reply.ok(out);
    }

    private Reply saveUserInfo(JSONObject in) {
        User user = byJid(in.getString("bytalkjid"));
        if (user == null) return Reply.fail("用户不存在");
        if (in.containsKey("nickname")) user.nickname = in.getString("nickname");
        if (in.containsKey("mobile")) user.mobile = in.getString("mobile");
        if (in.containsKey("photo")) user.photo = in.getString("photo");
        return Reply.ok();
    }

    private Reply changePassword(JSONObject in) {
        User user = byJid(in.getString("bytalkjid"));
        if (user == null || user.password == null || !user.password.equals(in.getString("oldpwd"))) {
            return Reply.fail("原密码错误");
        }
        setPassword(user, in.getString("passwd"));
        return Reply.ok();
    }

    /** The video thumbnail each user uploaded last, waiting for its video. */
    private final Map<String, byte[]> thumbnails = new java.util.HashMap<>();

    /** Stores an uploaded file; the reply's content is JSON text naming the file's URL. */
    synchronized Reply upload(Map<String, String> form, byte[] file) {
        if (byJid(form.get("bytalkjid")) == null) return Reply.fail("用户不存在");
        String ext = form.get("extname");
        String name = java.util.UUID.randomUUID().toString().replace("-", "") + (ext == null || ext.isEmpty() ? "" : "." + ext);
        files.put(name, file);
        // Receivers show <file>.png: a video's is the thumbnail uploaded just before it, a
        // picture is its own thumbnail.
        if ("N".equals(form.get("thumbnail"))) {
            thumbnails.put(form.get("bytalkjid"), file);
        } else if ("2".equals(form.get("filetype")) && thumbnails.containsKey(form.get("bytalkjid"))) {
            files.put(name + ".png", thumbnails.remove(form.get("bytalkjid")));
        } else if ("1".equals(form.get("filetype"))) {
            files.put(name + ".png", file);
        }
        JSONObject stored = new JSONObject();
        stored.put("file", "http://server.example/files/" + name);
        JSONObject out = new JSONObject();
        out.put("result", "OK");
        out.put("content", stored.toJSONString());
        return Reply.ok(out);
    }

    /** Stores a chat message or read receipt and delivers it over XMPP from the sender's account. */
    private Reply sendMessage(JSONObject in) {
        User sender = byJid(userPart(in.getString("sender")));
        User receiver = byJid(userPart(in.getString("receiver")));
        JSONObject out = new JSONObject();
        if (sender == null || receiver == null || receiver.password == null) {
            out.put("code", "S001");
            out.put("msgid", "");
            return Reply.refuse(out, "接收者不存在");
        }
        String type = in.getString("messagetype");
        boolean receipt = "98".equals(type);
        String msgid = receipt ? in.getString("msgid") : "m" + nextId++;
        int kind = type == null || !type.matches("[0-5]") ? 0 : Integer.parseInt(type);
        String nickname = in.getString("nickname");
        StringBuilder x = new StringBuilder("<x xmlns=\"zhg:xmpp:message\" MIME=\"")
                .append(receipt ? "MSG_MIME_READ" : "99".equals(type) ? "MSG_MIME_LOCATION" : MIMES[kind]).append("\">");
        appendText(x, "nickname", nickname == null || nickname.isEmpty() ? sender.nickname : nickname);
        appendText(x, "msgid", msgid);
        for (String field : new String[]{"filename", "width", "height", "length", "longitude", "latitude", "location"}) {
            appendText(x, field, in.getString(field));
        }
        appendText(x, "loginname", sender.bytalkjid);
        x.append("</x>");
        try {
            xmpp.send(sender.bytalkjid, sender.password, receiver.bytalkjid, in.getString("body"), x.toString());
        } catch (Exception e) {
            return Reply.fail("发送失败");
        }
        Map<String, String> stored = fields(in);
        stored.put("servermsgid", msgid);
        messages.add(stored);
        out.put("msgid", msgid);
        out.put("sendertime", serverTime());
        out.put("code", "0");
        return Reply.ok(out);
    }

    /** The user of "user@domain/resource", or the text itself when it names only a user. */
    private static String userPart(String jid) {
        return jid == null ? null : jid.split("@")[0];
    }

    private static void appendText(StringBuilder xml, String name, String value) {
        if (value != null) {
            xml.append('<').append(name).append('>').append(org.jivesoftware.smack.util.StringUtils.escapeForXML(value))
                    .append("</").append(name).append('>');
        }
    }

    private Reply saveCopy(JSONObject in) {
        User user = byJid(in.getString("bytalkjid"));
        if (user == null) return Reply.fail("用户不存在");
        Map<String, String> copy = new java.util.HashMap<>();
        for (String key : new String[]{"shuname", "bookid", "content"}) copy.put(key, in.getString(key));
        copy.put("savetime", now());
        user.copies.add(copy);
        return Reply.ok();
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
    }

    /** A page of ten of the user's records; searchkey is where the next page starts, "" at the end. */
    private Reply page(JSONObject in, String records) {
        User user = byJid(in.getString("bytalkjid"));
        if (user == null) return Reply.fail("用户不存在");
        List<Map<String, String>> all = "copies".equals(records) ? user.copies
                : "offerings".equals(records) ? user.offerings : user.goodDeeds;
        String key = in.getString("searchkey");
        int from = key == null || key.isEmpty() ? 0 : Integer.parseInt(key);
        int to = Math.min(all.size(), from + 10);
        JSONObject out = new JSONObject();
        out.put("dataList", new JSONArray(new ArrayList<Object>(all.subList(Math.min(from, to), to))));
        out.put("searchkey", to < all.size() ? String.valueOf(to) : "");
        return Reply.ok(out);
    }

    private static final String[][] INCENSES = {{"1", "清香", "清净心香"}, {"2", "檀香", "檀木之香"}, {"3", "沉香", "沉水之香"}};
    private static final String[][] GOOD_DEED_TYPES = {{"1", "放生"}, {"2", "助人"}, {"3", "布施"}};

    private Reply incenseTypes() {
        return list(INCENSES, "xiangid", "xiangname", "description");
    }

    /** A dataList of the rows, each row's values under the given keys. */
    private static Reply list(String[][] rows, String... keys) {
        JSONArray items = new JSONArray();
        for (String[] row : rows) {
            JSONObject item = new JSONObject();
            for (int i = 0; i < keys.length; i++) item.put(keys[i], row[i]);
            items.add(item);
        }
        return Reply.list(items);
    }

    private Reply saveGoodDeed(JSONObject in) {
        User user = byJid(in.getString("bytalkjid"));
        if (user == null) return Reply.fail("用户不存在");
        Map<String, String> deed = new java.util.HashMap<>();
        deed.put("id", "g" + nextId++);
        for (String key : new String[]{"typeid", "detialcontent", "photo", "actiondate"}) deed.put(key, in.getString(key));
        for (String[] type : GOOD_DEED_TYPES) {
            if (type[0].equals(in.getString("typeid"))) deed.put("typename", type[1]);
        }
        user.goodDeeds.add(0, deed);
        return Reply.ok();
    }

    private Reply goodDeed(JSONObject in) {
        User user = byJid(in.getString("bytalkjid"));
        for (Map<String, String> deed : user == null ? new ArrayList<Map<String, String>>() : user.goodDeeds) {
            if (deed.get("id").equals(in.getString("actionid"))) {
                JSONObject out = new JSONObject();
                out.put("goodsDetail", new JSONObject(new java.util.HashMap<String, Object>(deed)));
                return Reply.ok(out);
            }
        }
        return Reply.fail("记录不存在");
    }

    private Reply saveOffering(JSONObject in) {
        User user = byJid(in.getString("bytalkjid"));
        if (user == null) return Reply.fail("用户不存在");
        Map<String, String> offering = new java.util.HashMap<>();
        for (String key : new String[]{"foid", "foname", "xiangid", "xiangname"}) offering.put(key, in.getString(key));
        offering.put("shaoxiangid", "s" + nextId++);
        offering.put("shangxiangtime", now());
        user.offerings.add(offering);
        return Reply.ok();
    }

    private static Reply rows(List<Map<String, String>> rows) {
        return Reply.list(new JSONArray(new ArrayList<Object>(rows)));
    }

    private Reply soundTracks(JSONObject in) {
        List<Map<String, String>> list = tracks.get(String.valueOf(in.getString("typeid")));
        if (list == null) return Reply.fail("梵音不存在");
        for (Map<String, String> set : soundSets) {
            if (set.get("typeid").equals(in.getString("typeid"))) {
                set.put("playbacktimes", String.valueOf(Integer.parseInt(set.get("playbacktimes")) + 1));
            }
        }
        return rows(list);
    }

    /** An order for a reward; it becomes a reward only when it is paid. */
    private Reply rewardOrder(JSONObject in) {
        User user = byJid(in.getString("bytalkjid"));
        User master = byJid(in.getString("friendjid"));
        if (user == null || master == null) return Reply.fail("用户不存在");
        Map<String, String> order = new java.util.HashMap<>();
        order.put("dashangid", "d" + nextId++);
        order.put("bytalkjid", user.bytalkjid);
        order.put("followername", user.nickname);
        order.put("masterjid", master.bytalkjid);
        order.put("mastername", master.nickname);
        order.put("totalamount", in.getString("totalamount"));
        order.put("detialcontent", in.getString("content"));
        order.put("rewardtype", in.getString("rewardtype"));
        orders.put(order.get("dashangid"), order);
        JSONObject out = new JSONObject();
        out.put("dashangid", order.get("dashangid"));
        return Reply.ok(out);
    }

    private Reply rewardPaid(JSONObject in) {
        Map<String, String> order = orders.remove(String.valueOf(in.getString("dashangid")));
        if (order == null) return Reply.fail("订单不存在");
        order.put("dashangdate", now());
        rewards.add(order);
        return Reply.ok();
    }

    /** The moments of the user and of the users they follow, ten a page. */
    private Reply momentList(JSONObject in) {
        User user = byJid(in.getString("bytalkjid"));
        if (user == null) return Reply.fail("用户不存在");
        List<Object> rows = new ArrayList<>();
        for (Moment moment : moments) {
            if (moment.senderid.equals(user.bytalkjid) || user.follows.contains(moment.senderid)) {
                User sender = byJid(moment.senderid);
                JSONObject row = new JSONObject();
                row.put("momentid", moment.momentid);
                row.put("senderid", moment.senderid);
                row.put("nickname", sender.nickname);
                row.put("avatarurl", sender.photo);
                row.put("momenttype", moment.type);
                row.put("momenttitle", moment.title);
                JSONArray files = new JSONArray();
                for (String file : moment.files) {
                    JSONObject item = new JSONObject();
                    item.put("file", file);
                    files.add(item);
                }
                row.put("momenttext", files.toJSONString());
                row.put("sendertime", moment.sendertime);
                row.put("comments", new JSONArray(new ArrayList<Object>(moment.comments)).toJSONString());
                rows.add(row);
            }
        }
        String key = in.getString("searchkey");
        int from = key == null || key.isEmpty() ? 0 : Integer.parseInt(key);
        int to = Math.min(rows.size(), from + 10);
        JSONObject out = new JSONObject();
        out.put("dataList", new JSONArray(rows.subList(Math.min(from, to), to)));
        out.put("searchkey", to < rows.size() ? String.valueOf(to) : "");
        return Reply.ok(out);
    }

    private Moment moment(String momentid) {
        for (Moment moment : moments) {
            if (moment.momentid.equals(momentid)) return moment;
        }
        return null;
    }

    /** A comment ("1"), or a like ("0") that is taken back when the user already liked. */
    private Reply addComment(JSONObject in) {
        User user = byJid(in.getString("bytalkjid"));
        Moment moment = moment(in.getString("momentid"));
        if (user == null || moment == null) return Reply.fail("动态不存在");
        String type = in.getString("commenttype");
        JSONObject comment = new JSONObject();
        comment.put("senderid", user.bytalkjid);
        comment.put("nickname", user.nickname);
        comment.put("content", in.getString("commenttext"));
        for (Map<String, String> old : moment.comments) {
            if ("0".equals(type) && "0".equals(old.get("commenttype")) && user.bytalkjid.equals(old.get("senderid"))) {
                moment.comments.remove(old);
                comment.put("commentid", old.get("commentid"));
                JSONObject out = new JSONObject();
                out.put("comment", comment);
                return Reply.ok(out);
            }
        }
        Map<String, String> added = new java.util.HashMap<>();
        added.put("commentid", "c" + nextId++);
        added.put("commenttype", type);
        added.put("senderid", user.bytalkjid);
        added.put("nickname", user.nickname);
        added.put("commenttext", in.getString("commenttext"));
        moment.comments.add(added);
        comment.put("commentid", added.get("commentid"));
        JSONObject out = new JSONObject();
        out.put("comment", comment);
        return Reply.ok(out);
    }

    private Reply deleteMoment(JSONObject in) {
        Moment moment = moment(in.getString("momentid"));
        if (moment == null || !moment.senderid.equals(in.getString("bytalkjid"))) return Reply.fail("只能删除自己的动态");
        moments.remove(moment);
        return Reply.ok();
    }

    private Reply deleteComment(JSONObject in) {
        for (Moment moment : moments) {
            for (Map<String, String> comment : moment.comments) {
                if (comment.get("commentid").equals(in.getString("commentid"))) {
                    if (!comment.get("senderid").equals(in.getString("bytalkjid"))) return Reply.fail("只能删除自己的评论");
                    moment.comments.remove(comment);
                    return Reply.ok();
                }
            }
        }
        return Reply.fail("评论不存在");
    }

    /** Twenty votes from the offset, each with its choices' counts and what the user chose. */
    private Reply voteList(JSONObject in) {
        User user = byJid(in.getString("bytalkjid"));
        if (user == null) return Reply.fail("用户不存在");
        int from = Integer.parseInt(in.getString("offset") == null ? "0" : in.getString("offset"));
        JSONArray rows = new JSONArray();
        for (Vote vote : votes.subList(Math.min(from, votes.size()), Math.min(votes.size(), from + 20))) {
            JSONObject row = new JSONObject();
            row.put("voteid", vote.voteid);
            row.put("title", vote.title);
            JSONArray choices = new JSONArray();
            for (int i = 0; i < vote.choices.size(); i++) {
                int count = 0;
                for (List<Integer> reply : vote.replies.values()) {
                    if (reply.contains(i + 1)) count++;
                }
                JSONObject choice = new JSONObject();
                choice.put("choiceid", i + 1);
                choice.put("text", vote.choices.get(i));
                choice.put("count", count);
                choices.add(choice);
            }
            row.put("choices", choices);
            row.put("replied", vote.replies.containsKey(user.bytalkjid) ? vote.replies.get(user.bytalkjid) : new ArrayList<Integer>());
            rows.add(row);
        }
        return Reply.list(rows);
    }

    private Reply replyVote(JSONObject in) {
        User user = byJid(in.getString("bytalkjid"));
        for (Vote vote : votes) {
            if (user != null && vote.voteid.equals(in.getString("voteid"))) {
                if (vote.replies.containsKey(user.bytalkjid)) return Reply.fail("已经投过票了");
                List<Integer> chosen = new ArrayList<>();
                for (String id : in.getString("choiceids").split(",")) chosen.add(Integer.parseInt(id.trim()));
                vote.replies.put(user.bytalkjid, chosen);
                return Reply.ok();
            }
        }
        return Reply.fail("投票不存在");
    }

    /** The paid rewards of the user, or those given to friendjid when it is named. */
    private Reply rewardList(JSONObject in) {
        String user = in.getString("bytalkjid");
        String friend = in.getString("friendjid");
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> reward : rewards) {
            boolean mine = user != null && (user.equals(reward.get("bytalkjid")) || user.equals(reward.get("masterjid")));
            if (friend == null || friend.isEmpty() ? mine : friend.equals(reward.get("masterjid"))) {
                rows.add(reward);
            }
        }
        JSONObject out = new JSONObject();
        out.put("dataList", new JSONArray(rows));
        out.put("searchkey", "");
        return Reply.ok(out);
    }

    private Reply rewardDetail(JSONObject in) {
        for (Map<String, String> reward : rewards) {
            if (reward.get("dashangid").equals(in.getString("dashangid"))) {
                JSONObject bean = new JSONObject(new java.util.HashMap<String, Object>(reward));
                bean.put("detailcontent", reward.get("detialcontent"));
                JSONObject out = new JSONObject();
                out.put("Bean", bean);
                return Reply.ok(out);
            }
        }
        return Reply.fail("打赏记录不存在");
    }

    private Reply unfollow(JSONObject in) {
        User user = byJid(in.getString("bytalkjid"));
        if (user == null || !user.follows.remove(in.getString("friendjid"))) return Reply.fail("没有关注该法师");
        return Reply.ok();
    }
}
