// Stand-in for the app's backend (the blade-* HTTP API): in-memory state, reference data from seed.json.
package stubs.server

import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date

typealias Row = MutableMap<String, Any?>

/** 拒绝的请求：以该 code 和 msg 回复 */
class Refuse(val code: Int, msg: String) : Exception(msg)

class Req(val q: Map<String, String>, val raw: ByteArray, val type: String?, val user: Row?) {
    @Suppress("UNCHECKED_CAST")
    val body: Row by lazy { if (raw.isEmpty()) LinkedHashMap() else StubServer.parse(String(raw, Charsets.UTF_8)) as Row }
    val me: Row get() = user!!
    fun int(k: String) = q[k]?.toIntOrNull()
    fun str(k: String) = q[k] ?: ""
}

object StubServer {
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val collections = listOf("users", "companies", "qualifications", "certificates", "wants", "agencies",
        "buyCompany", "buyQualification", "favourites", "records", "uploads")
    private var server: HttpServer? = null
    private val lastCode = HashMap<String, String>()
    internal var base = ""
    internal var ref: Map<String, Any?> = emptyMap()
    internal val tables = HashMap<String, MutableList<Row>>()
    internal val tokens = HashMap<String, Int>()
    internal val codes = HashMap<String, String>()
    internal val files = HashMap<String, Pair<String, ByteArray>>()
    internal var nextId = 1000

    init {
        registerRoutes()
        reset()
    }

    @Synchronized
    fun start(port: Int = 0): String {
        if (server == null) {
            server = HttpServer.create(InetSocketAddress(port), 0).apply {
                createContext("/") { handle(it) }
                start()
            }
            base = "http://localhost:${server!!.address.port}/"
            System.setProperty("api.base.url", base)
            reset()
        }
        return base
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun reset() {
        val seed = File(System.getProperty("stub.seed") ?: "stubs/server/seed.json")
        // 种子里的 {base} 换成本服务地址；种子旁 files/ 里的图片由本服务提供
        ref = parse(seed.readText(Charsets.UTF_8).replace("{base}", base)) as Map<String, Any?>
        tables.clear()
        collections.forEach { n -> tables[n] = (ref[n] as? List<*>).orEmpty().mapTo(ArrayList()) { it as Row } }
        tokens.clear(); codes.clear(); lastCode.clear(); files.clear()
        seed.resolveSibling("files").listFiles()?.forEach { files[it.name] = "image/png" to it.readBytes() }
        nextId = 1000
    }

    @Synchronized
    fun smsCode(phone: String): String? = lastCode[phone]

    /** 某集合当前保存的行（副本） */
    @Synchronized
    fun state(name: String): List<Map<String, Any?>> = tables[name].orEmpty().map { LinkedHashMap(it) }

    @JvmStatic
    fun main(args: Array<String>) {
        println("stub server: " + start(args.getOrNull(0)?.toInt() ?: 8080))
        Thread.currentThread().join()
    }

    // 短信网关不重建：验证码只写进日志
    internal fun sent(phone: String, type: String, code: String) {
        codes["$phone:$type"] = code
        lastCode[phone] = code
        println("[stub sms] $phone typeCode=$type code=$code")
    }

    internal fun parse(s: String): Any? = norm(gson.fromJson(s, Any::class.java))

    // Gson 把数字都读成 Double，整数值转回 Int/Long
    private fun norm(v: Any?): Any? = when (v) {
        is Double -> if (v % 1.0 != 0.0) v else if (v >= Int.MIN_VALUE && v <= Int.MAX_VALUE) v.toInt() else v.toLong()
        is Map<*, *> -> LinkedHashMap<String, Any?>().apply { v.forEach { (k, x) -> put(k as String, norm(x)) } }
        is List<*> -> v.mapTo(ArrayList()) { norm(it) }
        else -> v
    }

    @Synchronized
    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.rawPath.trimStart('/')
        if (ex.requestMethod == "GET" && path.startsWith("files/")) {
            val f = files[URLDecoder.decode(path.removePrefix("files/"), "UTF-8")]
            return send(ex, if (f == null) 404 else 200, f?.first ?: "text/plain", f?.second ?: ByteArray(0))
        }
        val raw = ex.requestBody.readBytes()
        val type = ex.requestHeaders.getFirst("Content-Type")
        // 表单请求体里的字段与查询参数一样读取
        val form = if (type.orEmpty().startsWith("application/x-www-form-urlencoded")) String(raw, Charsets.UTF_8) else ""
        val q = (ex.requestURI.rawQuery.orEmpty() + "&" + form).split('&').filter { it.contains('=') }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val token = ex.requestHeaders.getFirst("Blade-Auth").orEmpty().replaceFirst(Regex("(?i)^bearer\\s*"), "")
        val user = tokens[token]?.let { id -> tables["users"]!!.find { it["id"] == id } }
        val route = routes["${ex.requestMethod} $path"]
        val out = linkedMapOf<String, Any?>()
        try {
            if (route == null) throw Refuse(404, "接口不存在")
            if (route.first && user == null) throw Refuse(401, "请求未授权")
            val data = route.second(Req(q, raw, type, user))
            out += listOf("code" to 200, "msg" to "操作成功", "data" to data, "success" to true)
        } catch (e: Refuse) {
            out += listOf("code" to e.code, "msg" to e.message, "success" to false)
        } catch (e: Exception) {
            out += listOf("code" to 500, "msg" to "服务器异常：$e", "success" to false)
        }
        send(ex, 200, "application/json;charset=UTF-8", gson.toJson(out).toByteArray(Charsets.UTF_8))
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.write(bytes)
        ex.close()
    }
}

internal fun Row.int(k: String) = when (val v = this[k]) {
    is Number -> v.toInt()
    is String -> v.toIntOrNull()
    else -> null
}

internal fun Row.str(k: String) = this[k]?.toString() ?: ""

internal fun Any?.num() = (this as? Number)?.toDouble() ?: 0.0

internal fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

internal fun refuse(msg: String, code: Int = 400): Nothing = throw Refuse(code, msg)

internal fun t(name: String) = StubServer.tables.getOrPut(name) { ArrayList() }

@Suppress("UNCHECKED_CAST")
internal fun ref(name: String) = (StubServer.ref[name] as? List<*>).orEmpty().map { it as Row }

/** 分页：current 从 1 开始，size 默认 10 */
internal fun page(rows: List<Any?>, current: Int?, size: Int?): Map<String, Any?> {
    val c = maxOf(current ?: 1, 1)
    val s = if (size != null && size > 0) size else 10
    return linkedMapOf("records" to rows.drop((c - 1) * s).take(s), "total" to rows.size, "current" to c, "size" to s,
        "pages" to (rows.size + s - 1) / s, "orders" to emptyList<Any>(), "searchCount" to true)
}
