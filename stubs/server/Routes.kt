// Handlers of the backend stand-in: one per Api.kt call the app makes, each computed from the request and the stored state.
package stubs.server

import java.security.MessageDigest
import java.util.UUID
import kotlin.random.Random

/** "方法 路径" -> (是否需要登录, 处理) */
internal val routes = HashMap<String, Pair<Boolean, (Req) -> Any?>>()

private fun get(p: String, auth: Boolean = true, h: (Req) -> Any?) = routes.put("GET $p", auth to h)

private fun post(p: String, auth: Boolean = true, h: (Req) -> Any?) = routes.put("POST $p", auth to h)

private const val P = "blade-platform/"

/** 收藏 objType -> 集合 */
private val kinds = mapOf("1" to "companies", "2" to "qualifications", "3" to "certificates")

/** 请求体里不能覆盖的字段（服务端生成或展示用） */
private val derived = setOf("id", "fstatus", "fid", "memberId", "objCode", "industryCategoryValue", "hidingUSERNAME",
    "userId", "createUser", "createTime", "updateTime", "status", "infoCode", "isDeleted")

@Suppress("UNCHECKED_CAST")
private fun dicts(code: String) = ((StubServer.ref["dicts"] as? Map<*, *>)?.get(code) as? List<*>).orEmpty().map { it as Row }

private fun dict(code: String, key: Int?) = dicts(code).find { it.int("dictKey") == key }?.str("dictValue") ?: ""

private fun byPhone(phone: String) = t("users").find { it.str("phone") == phone }

private fun newest(name: String) = t(name).sortedByDescending { it.int("id") }

private fun owned(name: String, r: Req) = newest(name).filter { it.int("createUser") == r.me.int("id") }

/** 数字条件为空或 0 时不过滤，文字条件按包含匹配 */
private fun filter(rows: List<Row>, ints: Map<String, Int?>, texts: Map<String, String?> = emptyMap()) = rows.filter { o ->
    ints.all { (k, v) -> v == null || v == 0 || o.int(k) == v } && texts.all { (k, v) -> v.isNullOrEmpty() || o.str(k).contains(v) }
}

private fun fav(u: Row?, type: String, id: String) =
    if (u == null) null else t("favourites").find { it.int("createUser") == u.int("id") && it.str("objType") == type && it.str("memberId") == id }

/** 列表和详情的展示字段：收藏状态、字典文字、隐藏姓名 */
private fun view(type: String, o: Row, u: Row?): Row {
    val f = fav(u, type, o.str("id"))
    val name = o.str("userName")
    return LinkedHashMap(o).apply {
        put("memberId", o["id"]); put("userId", o["createUser"]); put("objCode", o["infoCode"])
        put("fstatus", if (f == null) 0 else 1); put("fid", f?.get("id") ?: 0)
        put("hidingUSERNAME", name.take(1) + "*".repeat(maxOf(name.length - 1, 1)))
        put("industryCategoryValue", dict("industry_category", o.int("industryCategory")))
    }
}

private fun fill(o: Row, b: Row): Row {
    b.forEach { (k, v) -> if (k !in derived) o[k] = v }
    if (o.containsKey("areaId") && o.str("areaName").isEmpty())
        o["areaName"] = ref("cities").find { it.int("id") == o.int("areaId") }?.str("areaName") ?: ""
    if (o.containsKey("safetyLicense")) o["hasSafetyLicense"] = if (o.str("safetyLicense").isEmpty()) 2 else 1
    o["updateTime"] = now()
    return o
}

/** 新发布的信息状态为 1（"我的"列表里可删改） */
private fun save(name: String, r: Req, code: String? = null): Row {
    val id = StubServer.nextId++
    val o: Row = LinkedHashMap(ref(name).firstOrNull().orEmpty().mapValues { (_, v) -> if (v is Number) 0 else if (v is String) "" else null })
    o += listOf("id" to id, "createUser" to r.me["id"], "createTime" to now(), "status" to 1, "isDeleted" to 0)
    if (code != null) o["infoCode"] = code + "%06d".format(id)
    t(name) += fill(o, r.body)
    return o
}

private fun update(name: String, r: Req): Boolean {
    val o = t(name).find { it.int("id") == r.body.int("id") } ?: refuse("信息不存在")
    if (o.int("createUser") != r.me.int("id")) refuse("只能修改本人发布的信息")
    fill(o, r.body)
    return true
}

private fun remove(name: String, r: Req): Boolean {
    val rows = r.str("ids").split(',').mapNotNull { s -> t(name).find { it.str("id") == s.trim() } }
    if (rows.isEmpty()) refuse("信息不存在")
    if (rows.any { it.int("createUser") != r.me.int("id") }) refuse("只能删除本人发布的信息")
    t(name).removeAll(rows)
    return true
}

private fun detail(name: String, type: String, id: Int?, r: Req) = view(type, t(name).find { it.int("id") == id } ?: refuse("信息不存在"), r.user)

private fun checkCode(phone: String, type: Int, code: String) {
    if (code.isEmpty() || StubServer.codes["$phone:$type"] != code) refuse("验证码错误")
    StubServer.codes.remove("$phone:$type")
}

private fun newUser(phone: String, password: String, name: String): Row = linkedMapOf<String, Any?>(
    "id" to StubServer.nextId++, "account" to phone, "phone" to phone, "password" to password, "name" to name, "realName" to "",
    "avatar" to "", "email" to "", "birthday" to "", "sex" to 1, "openid" to "", "createTime" to now()
).also { t("users") += it }

private fun session(u: Row): Row {
    val token = UUID.randomUUID().toString().replace("-", "")
    StubServer.tokens[token] = u.int("id")!!
    return linkedMapOf("accessToken" to token, "tokenType" to "bearer", "refreshToken" to UUID.randomUUID().toString().replace("-", ""),
        "avatar" to u.str("avatar"), "authority" to "user", "userName" to u.str("name"), "account" to u.str("account"),
        "expiresIn" to 7200, "license" to "")
}

internal fun registerRoutes() {
    accountRoutes()
    referenceRoutes()
    listingRoutes()
    favouriteRoutes()
    examRoutes()
}

private fun accountRoutes() {
    get("blade-user/sendSmsCode", false) { r ->
        val phone = r.str("mobile")
        if (!phone.matches(Regex("1\\d{10}"))) refuse("请输入正确的手机号")
        StubServer.sent(phone, r.str("typeCode"), (100000 + Random.nextInt(900000)).toString())
        null
    }
    post("blade-user/register", false) { r ->
        val phone = r.str("phone")
        if (byPhone(phone) != null) refuse("该手机号已注册")
        checkCode(phone, 1, r.str("smsCode"))
        newUser(phone, r.str("password"), "用户" + phone.takeLast(4))
        null
    }
    post("blade-user/updatePassword", false) { r ->
        val u = byPhone(r.str("phone")) ?: refuse("该手机号未注册")
        checkCode(r.str("phone"), 2, r.str("smsCode"))
        u["password"] = r.str("password")
        null
    }
    post("blade-auth/app/token", false) { r ->
        val b = r.body
        val u = t("users").find { it.str("account") == b.str("account") || it.str("phone") == b.str("account") }
        if (u == null || u.str("password").isEmpty() || u.str("password") != b.str("password")) refuse("账号或密码错误")
        session(u)
    }
    post("blade-auth/app/token/smsLogin", false) { r ->
        val phone = r.body.str("account")
        val u = byPhone(phone) ?: refuse("该手机号未注册")
        checkCode(phone, 123, r.body.str("password"))
        session(u)
    }
    // 未绑定的 openid 返回空 token，App 转去绑定手机号
    post("blade-auth/app/token/socialLogin", false) { r ->
        val openid = r.body.str("openid")
        t("users").find { openid.isNotEmpty() && it.str("openid") == openid }?.let { session(it) }
            ?: linkedMapOf("accessToken" to "", "expiresIn" to 0)
    }
    post("blade-user/register/socialRegister", false) { r ->
        val phone = r.str("phone")
        checkCode(phone, 123, r.str("smsCode"))
        val u = byPhone(phone) ?: newUser(phone, r.str("password"), r.str("nickname")).also { if (r.int("gender") == 2) it["sex"] = 2 }
        u["openid"] = r.str("openid")
        if (u.str("avatar").isEmpty()) u["avatar"] = r.str("avatar")
        session(u)
    }
    get("blade-user/info") { r ->
        LinkedHashMap(r.me).apply {
            remove("openid"); put("password", ""); put("sexName", if (int("sex") == 2) "女" else "男")
            put("tenantId", "000000"); put("status", 1); put("accountType", 2); put("roleName", "用户")
        }
    }
    post("blade-user/update") { r ->
        listOf("name", "realName", "avatar", "email", "birthday", "sex").forEach { k -> r.body[k]?.let { r.me[k] = it } }
        true
    }
    post("blade-user/app/update-password") { r ->
        val b = r.body
        if (r.me.str("password") != b.str("oldPassword")) refuse("原密码不正确")
        if (b.str("newPassword").isEmpty() || b.str("newPassword") != b.str("newPassword1")) refuse("两次输入的新密码不一致")
        r.me["password"] = b.str("newPassword")
        true
    }
}

private fun referenceRoutes() {
    get("blade-system/dict/dictionary", false) { r -> dicts(r.str("code")).sortedBy { it.int("sort") } }
    get(P + "areainfo/cityList", false) { ref("cities") }
    get(P + "areainfo/cityByGps", false) { r ->
        val lat = r.q["lat"]?.toDoubleOrNull() ?: 0.0
        val lng = r.q["lng"]?.toDoubleOrNull() ?: 0.0
        ref("cities").minByOrNull { Math.pow(it["areaLat"].num() - lat, 2.0) + Math.pow(it["areaLng"].num() - lng, 2.0) }
    }
    get("blade-desk/notice/list", false) { r -> page(ref("notices"), r.int("current"), r.int("size")) }
    get(P + "adinfo/app/list/online", false) { ref("banners") }
    get(P + "qualificationtransferinfo/app/discounts", false) {
        t("qualifications").filter { it["concePrice"].num() > 0 }.map { o ->
            listOf("id", "infoCode", "qualificationName", "qualificationLevel", "areaName", "costPrice", "concePrice").associateWith { o[it] }
        }
    }
    get(P + "adinfo/app/companyTransfer/discounts", false) {
        t("companies").filter { it["concePrice"].num() > 0 }.map { o ->
            listOf("id", "companyName", "areaName", "infoCode", "costPrice", "concePrice").associateWith { o[it] } +
                ("industryName" to dict("industry_category", o.int("industryCategory")))
        }
    }
}

private fun listingRoutes() {
    // 公司转让
    get(P + "companytransferinfo/pageByStatus", false) { r ->
        val ints = listOf("id", "industryCategory", "areaId", "reasonablePrice").associateWith { r.int(it) }
        page(filter(newest("companies"), ints, mapOf("companyName" to r.q["companyName"])).map { view("1", it, r.user) },
            r.int("current"), r.int("size"))
    }
    post(P + "companytransferinfo/app/detail", false) { r -> detail("companies", "1", r.int("id"), r) }
    post(P + "companytransferinfo/app/save") { save("companies", it, "QY")["id"] }
    post(P + "companytransferinfo/update") { update("companies", it) }
    get(P + "companytransferinfo/listByUser") { r -> owned("companies", r).map { view("1", it, r.me) } }
    post(P + "companytransferinfo/remove") { remove("companies", it) }
    post(P + "companyacquisitioninfo/app/save") { save("buyCompany", it)["id"] }
    // 资质转让
    post(P + "qualificationtransferinfo/app/list", false) { r ->
        val b = r.body
        val ints = mapOf("areaId" to b.int("areaId"), "id" to b.int("adLink"),
            "qualificationCategory" to b.int("qualificationCategory"), "reasonablePrice" to b.int("reasonablePrice"))
        page(filter(newest("qualifications"), ints, mapOf("qualificationName" to b["qualificationName"] as String?))
            .map { view("2", it, r.user) }, b.int("current"), b.int("size"))
    }
    post(P + "qualificationtransferinfo/app/detail", false) { r -> detail("qualifications", "2", r.int("id"), r) }
    post(P + "qualificationtransferinfo/app/save") { save("qualifications", it, "ZZ")["id"] }
    post(P + "qualificationtransferinfo/submit") { update("qualifications", it) }
    get(P + "qualificationtransferinfo/app/list/personal") { r -> owned("qualifications", r).map { view("2", it, r.me) } }
    post(P + "qualificationtransferinfo/remove") { remove("qualifications", it) }
    post(P + "qualificationacquisitioninfo/app/save") { save("buyQualification", it)["id"] }
    // 个人证书（人才）
    get(P + "membercertificateinfo/page", false) { r ->
        page(filter(newest("certificates"), mapOf("status" to r.int("status")), mapOf("professionalTitle" to r.q["professionalTitle"]))
            .map { view("3", it, r.user) }, r.int("current"), r.int("size"))
    }
    post(P + "membercertificateinfo/detail", false) { r -> detail("certificates", "3", r.body.int("id"), r) }
    post(P + "membercertificateinfo/save") { save("certificates", it)["id"] }
    post(P + "membercertificateinfo/update") { update("certificates", it) }
    get(P + "membercertificateinfo/getMy") { r -> owned("certificates", r).map { view("3", it, r.me) } }
    post(P + "membercertificateinfo/remove") { remove("certificates", it) }
    // 求购
    get(P + "buyinginfo/app/page", false) { r ->
        page(filter(newest("wants"), mapOf("createUser" to r.int("createUser"))).map { view("0", it, r.user) }, r.int("current"), r.int("size"))
    }
    post(P + "buyinginfo/app/save") { save("wants", it)["id"] }
    post(P + "buyinginfo/app/remove") { remove("wants", it) }
    // 资质代办：有 id 为修改
    post(P + "qualificationagencyinfo/submit") { r ->
        r.body["consultingProjectNames"] = (r.body["consultingProjectIds"] as? List<*>).orEmpty()
            .joinToString(",") { dict("consulting_type", (it as? Number)?.toInt()) }
        if ((r.body.int("id") ?: 0) != 0) update("agencies", r) else save("agencies", r)["id"]
    }
    get(P + "qualificationagencyinfo/app/list/personal") { owned("agencies", it) }
    post(P + "qualificationagencyinfo/remove") { remove("agencies", it) }
    // 图片上传：保存文件，返回可访问的路径
    post("blade-resource/minio/endpoint/createObject/getObject/qualification") { r ->
        val (fileName, type, bytes) = multipart(r) ?: refuse("请选择上传的文件")
        val name = "${StubServer.nextId++}_" + fileName.substringAfterLast('/').replace(Regex("[^\\w.-]"), "_")
        StubServer.files[name] = type to bytes
        val info = linkedMapOf<String, Any?>("bucketName" to "qualification", "name" to name, "createdTime" to now(),
            "length" to bytes.size, "etag" to MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) },
            "contentType" to type, "path" to StubServer.base + "files/" + name)
        t("uploads") += LinkedHashMap(info).apply { put("createUser", r.me["id"]) }
        info
    }
}

/** multipart 中名为 file 的部分：文件名、类型、内容 */
private fun multipart(r: Req): Triple<String, String, ByteArray>? {
    val boundary = r.type.orEmpty().substringAfter("boundary=", "").substringBefore(';').trim('"')
    if (boundary.isEmpty()) return null
    for (part in String(r.raw, Charsets.ISO_8859_1).split("--$boundary")) {
        val head = part.substringBefore("\r\n\r\n")
        if (!head.contains("name=\"file\"")) continue
        val name = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: "file"
        val type = Regex("(?i)content-type:\\s*(\\S+)").find(head)?.groupValues?.get(1) ?: "application/octet-stream"
        return Triple(String(name.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8), type,
            part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
    }
    return null
}

private fun favouriteRoutes() {
    // 重复收藏时 data 为 App 判断的那句提示
    post(P + "favoritesinfo/save") { r ->
        val b = r.body
        val type = b.str("objType")
        val table = kinds[type] ?: refuse("收藏类型错误")
        if (t(table).none { it.str("id") == b.str("memberId") }) refuse("信息不存在")
        if (fav(r.me, type, b.str("memberId")) != null) "操作失败，重复收藏"
        else save("favourites", r).also { it["memberId"] = b.str("memberId") }["id"].toString()
    }
    post(P + "favoritesinfo/remove") { remove("favourites", it) }
    get(P + "favoritesinfo/app/favoritescount") { r ->
        mapOf("total" to t("favourites").count { it.int("createUser") == r.me.int("id") }.toString(), "userId" to r.me["id"])
    }
    // 收藏行：id 为收藏 id，memberId 为被收藏信息的 id
    get(P + "favoritesinfo/app/page") { r ->
        val type = r.str("objType")
        val rows = owned("favourites", r).filter { it.str("objType") == type }.mapNotNull { f ->
            kinds[type]?.let { t(it) }?.find { it.str("id") == f.str("memberId") }?.let { o ->
                view(type, o, r.me).apply { put("id", f["id"]); if (type == "3") put("status", f["status"]) }
            }
        }
        page(rows, r.int("current") ?: r.int("page"), r.int("size"))
    }
}

@Suppress("UNCHECKED_CAST")
private fun questions(p: Row) = (p["titles"] as List<*>).map { it as Row }

private fun paper(id: Int?) = ref("papers").find { it.int("testPaperId") == id } ?: refuse("试卷不存在")

/** 答案按逗号拆开比较（判断题 1/0，单选 A，多选 A,C） */
private fun answerSet(s: String) = s.split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()

@Suppress("UNCHECKED_CAST")
private fun title(p: Row, q: Row, answer: String): Row = linkedMapOf(
    "titleId" to q["titleId"], "idRela" to q["titleId"], "testPaperId" to p["testPaperId"], "titleName" to q["titleName"],
    "titles" to q["titleName"], "titleType" to q.str("titleType"), "titleScore" to q["titleScore"], "correctAnswer" to q["correctAnswer"],
    "answer" to answer, "cnt" to 0, "status" to 1, "isDeleted" to 0, "createUser" to 0, "updateUser" to 0,
    "createTime" to p["createTime"], "updateTime" to p["createTime"],
    "titleoptions" to (q["options"] as List<*>).mapIndexed { i, o ->
        o as Row
        linkedMapOf("optionId" to q.int("titleId")!! * 10 + i + 1, "titleId" to q["titleId"], "optionName" to o["optionName"],
            "optionValue" to o["optionValue"], "isCorrect" to if (o.str("optionName") in answerSet(q.str("correctAnswer"))) "1" else "0")
    })

private fun examRoutes() {
    get(P + "examinfo/app/page", false) { r ->
        page(filter(ref("exams"), mapOf("status" to r.int("status"))).map { e ->
            val done = r.user != null && t("records").any { it.int("userId") == r.user.int("id") && it.int("examId") == e.int("examId") }
            LinkedHashMap(e).apply { put("testId", e["examId"]); put("isExam", if (done) 1 else 0) }
        }, r.int("current"), r.int("size"))
    }
    get(P + "testpaper/app/previewing", false) { r ->
        val p = paper(r.int("testPaperId"))
        linkedMapOf("testPaperId" to p["testPaperId"], "testPaperTitle" to p["testPaperTitle"],
            "total" to questions(p).sumOf { it.int("titleScore") ?: 0 }, "titlemanagement" to questions(p).map { title(p, it, "") })
    }
    // 交卷：逐题判分，按题型统计对错
    post(P + "records/app/exams") { r ->
        val b = r.body
        val me = r.me
        val p = paper(b.int("testPaperId"))
        @Suppress("UNCHECKED_CAST")
        val answers = (b["recorddetail"] as? List<*>).orEmpty().associate { (it as Row).int("titleId") to it.str("answer") }
        val recordId = StubServer.nextId++
        val tally = HashMap<String, IntArray>()
        var score = 0
        val details = questions(p).map { q ->
            val a = answers[q.int("titleId")] ?: ""
            val ok = a.isNotEmpty() && answerSet(a) == answerSet(q.str("correctAnswer"))
            if (ok) score += q.int("titleScore") ?: 0
            tally.getOrPut(q.str("titleType")) { IntArray(2) }[if (ok) 0 else 1]++
            linkedMapOf("recordDetailId" to StubServer.nextId++, "recordId" to recordId, "titleId" to q["titleId"], "answer" to a,
                "isCorrect" to if (ok) "1" else "0", "titleScore" to q["titleScore"], "titleType" to q.str("titleType"),
                "examId" to b.int("examId"), "testPaperId" to p["testPaperId"], "status" to 1, "isDeleted" to 0,
                "createUser" to me["id"], "updateUser" to me["id"], "createTime" to now(), "updateTime" to now())
        }
        fun count(type: String) = tally[type].let { mapOf("correct" to (it?.get(0) ?: 0), "mistakes" to (it?.get(1) ?: 0)) }
        val examTitle = ref("exams").find { it.int("examId") == b.int("examId") }?.str("examPaperTitle") ?: ""
        linkedMapOf<String, Any?>("recordId" to recordId, "userId" to me["id"], "userName" to me["name"], "usName" to me["name"],
            "examId" to b.int("examId"), "examPaperTitle" to b.str("examPaperTitle").ifEmpty { examTitle },
            "testPaperId" to p["testPaperId"], "testPaperTitle" to p["testPaperTitle"], "answerMin" to (b.int("answerMin") ?: 0),
            "answerTime" to b.str("answerTime"), "score" to score, "total" to details.size,
            "totalPaper" to questions(p).sumOf { it.int("titleScore") ?: 0 }, "status" to 1, "isDeleted" to 0, "titleType" to 0,
            "createUser" to me["id"], "updateUser" to me["id"], "createTime" to now(), "updateTime" to now(),
            "recorddetail" to details, "titleManagement" to emptyList<Any>(), "titleTypeAnswerRightWrong" to count("1"),
            "titleTypeAnswerSingle" to count("2"), "titleTypeAnswerMultiple" to count("3")
        ).also { t("records") += it }
    }
    get(P + "records/app/page") { r -> page(t("records").filter { it.int("userId") == r.me.int("id") }.reversed(), r.int("current"), r.int("size")) }
    // 考试记录详情：试题带上本人的答案
    get(P + "records/app/detail") { r ->
        val rec = t("records").find { it.int("recordId") == r.int("recordId") && it.int("userId") == r.me.int("id") } ?: refuse("考试记录不存在")
        @Suppress("UNCHECKED_CAST")
        val answers = (rec["recorddetail"] as List<*>).associate { (it as Row).int("titleId") to it.str("answer") }
        val p = paper(rec.int("testPaperId"))
        LinkedHashMap(rec).apply { put("titleManagement", questions(p).map { title(p, it, answers[it.int("titleId")] ?: "") }) }
    }
}
