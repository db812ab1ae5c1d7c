// Stands in for the app's backend that commands charge points, and for its sign-in service: a plain stand-in.
package at.melvinix.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.UUID
import kotlin.math.roundToInt
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.double
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put

/**
 * One HTTP server on 127.0.0.1 with the REST API, the OAuth token endpoint and the web pages.
 * Its state lives in memory, loaded from backend-data.json.
 */
class BackendStub(port: Int = 0) {

    private class Account(val password: String, val customer: JsonObject) {
        val history = mutableListOf<JsonObject>()
        val homeChargingPrices = mutableListOf<JsonObject>()
    }

    private class Session(val uuId: String, val evseId: String, val account: Account, val start: Instant) {
        var end: Instant? = null
    }

    private class Reply(val code: Int, val body: String = "", val type: String = "application/json")

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val baseUrl = "http://127.0.0.1:${server.address.port}/"

    private val data = Json.parseToJsonElement(loadData()).jsonObject
    private val locations = data.getValue("locations").jsonArray.map { it.jsonObject }
    private val evses = locations.flatMap { location -> location.getValue("evses").jsonArray.map { it.jsonObject to location } }
        .associateBy { it.first.string("evseId") }
    private val evseStatus = evses.mapValues { it.value.first.string("status") }.toMutableMap()
    private val accounts = mutableMapOf<String, Account>()
    private val accessTokens = mutableMapOf<String, Account>()
    private val refreshTokens = mutableMapOf<String, Account>()
    private val sessions = mutableMapOf<String, Session>()

    init {
        val monthStart = LocalDate.now().withDayOfMonth(1)
        data.getValue("accounts").jsonArray.map { it.jsonObject }.forEach { entry ->
            val account = Account(entry.string("password"), entry.getValue("customer").jsonObject)
            accounts[account.customer.string("email")] = account
            entry.getValue("history").jsonArray.map { it.jsonObject }.forEach { charge ->
                val start = monthStart.minusMonths(charge.getValue("monthsAgo").jsonPrimitive.long)
                    .withDayOfMonth(charge.getValue("day").jsonPrimitive.int)
                    .atTime(charge.getValue("hour").jsonPrimitive.int, 0)
                    .atZone(ZoneId.of("Europe/Vienna")).toInstant()
                account.history += historyItem(
                    account, charge.string("evseId"), start, charge.getValue("minutes").jsonPrimitive.long * 60,
                    charge.getValue("wh").jsonPrimitive.long, charge["name"]?.jsonPrimitive?.contentOrNull,
                    charge["extraRates"]?.jsonArray.orEmpty()
                )
            }
            entry.getValue("homeChargingPrices").jsonArray.map { it.jsonObject }.forEach { price ->
                account.homeChargingPrices += buildJsonObject {
                    put("id", price.getValue("id"))
                    put("startDate", monthStart.plusMonths(price.getValue("monthOffset").jsonPrimitive.long).toString())
                    put("priceInCents", price.getValue("priceInCents"))
                }
            }
        }
    }

    fun start() {
        server.createContext("/") { exchange -> handle(exchange) }
        server.start()
    }

    fun stop() {
        server.stop(0)
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            synchronized(this) { route(exchange) }
        } catch (e: Exception) {
            Reply(400, error(e.toString()))
        }
        val bytes = reply.body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "${reply.type}; charset=utf-8")
        exchange.sendResponseHeaders(reply.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    private fun route(exchange: HttpExchange): Reply {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path.trim('/').split('/')
        val body = exchange.requestBody.bufferedReader().use { it.readText() }
        when {
            method == "GET" && path == listOf("api", "locations") -> return ok(JsonArray(locations.map { locationJson(it) }))
            method == "GET" && path == listOf("api", "operators") -> return ok(data.getValue("operators"))
            method == "GET" && path.size == 4 && path[1] == "evses" && path[3] == "status" -> {
                val status = evseStatus[path[2]] ?: return Reply(404, error("unknown EVSE"))
                return ok(buildJsonObject { put("status", status) })
            }
            method == "GET" && path == listOf("api", "evses", "names") -> {
                val ids = query(exchange.requestURI.rawQuery)["ids"].orEmpty().split(',')
                return ok(JsonArray(ids.mapNotNull { id ->
                    evses[id]?.let { buildJsonObject { put("evseId", id); put("name", it.second.string("name")) } }
                }))
            }
            method == "POST" && path == listOf("api", "register") -> {
                val request = Json.parseToJsonElement(body).jsonObject
                val email = request.string("email").trim()
                if (email in accounts) return Reply(409, error("account exists"))
                val customer = buildJsonObject {
                    put("id", "C${3000 + accounts.size}")
                    put("email", email)
                    put("contractId", "AT-LNZ-C${3000 + accounts.size}")
                    put("roles", JsonArray(listOf(JsonPrimitive("PRIVATE_CUSTOMER"))))
                    put("chargeRanges", accounts.values.first().customer.getValue("chargeRanges"))
                }
                accounts[email] = Account(request.string("password"), customer)
                return Reply(204)
            }
            method == "POST" && path == listOf("oauth", "token") -> return token(query(body))
            method == "GET" && path.size == 2 && path[0] == "web" -> {
                val email = bearer(exchange)?.customer?.string("email")
                val text = if (path[1] == "account") "Konto: ${email ?: "nicht angemeldet"}" else "Seite ${path[1]}"
                return Reply(200, "<html><body><h1>${path[1]}</h1><p>$text</p></body></html>", "text/html")
            }
        }
        if (path.firstOrNull() != "api") return Reply(404, error("not found"))
        val account = bearer(exchange) ?: return Reply(401, error("unauthorized"))
        return when {
            method == "GET" && path == listOf("api", "customer") -> ok(account.customer)
            method == "POST" && path == listOf("api", "charging", "start") -> {
                val evseId = Json.parseToJsonElement(body).jsonObject.string("evseId")
                when (evseStatus[evseId]) {
                    null -> Reply(404, error("unknown EVSE"))
                    "AVAILABLE" -> {
                        val session = Session(UUID.randomUUID().toString(), evseId, account, Instant.now().truncatedTo(ChronoUnit.SECONDS))
                        sessions[session.uuId] = session
                        evseStatus[evseId] = "CHARGING"
                        ok(sessionJson(session))
                    }
                    else -> Reply(409, error("EVSE not available"))
                }
            }
            path.getOrNull(1) == "charging" && (method == "GET" && path.size == 3 || method == "POST" && path.getOrNull(3) == "stop") -> {
                val session = sessions[path[2]]?.takeIf { it.account == account } ?: return Reply(404, error("unknown session"))
                if (method == "POST" && session.end == null) {
                    session.end = Instant.now()
                    evseStatus[session.evseId] = "AVAILABLE"
                    val seconds = Duration.between(session.start, session.end).seconds
                    account.history.add(0, historyItem(account, session.evseId, session.start, seconds, energyWh(session), null, emptyList()))
                }
                ok(sessionJson(session))
            }
            method == "GET" && path == listOf("api", "charging-history") -> ok(JsonArray(account.history))
            path.size == 3 && path[1] == "home-charging" -> when (method) {
                "GET" -> ok(JsonArray(account.homeChargingPrices))
                "POST" -> {
                    val price = homeChargingPrice((account.homeChargingPrices.maxOfOrNull { it.getValue("id").jsonPrimitive.int } ?: 0) + 1, body)
                    account.homeChargingPrices += price
                    Reply(201, price.toString())
                }
                else -> Reply(405, error("method not allowed"))
            }
            method == "PUT" && path.size == 4 && path[1] == "home-charging" -> {
                val index = account.homeChargingPrices.indexOfFirst { it.getValue("id").jsonPrimitive.content == path[3] }
                if (index < 0) return Reply(404, error("unknown price"))
                account.homeChargingPrices[index] = homeChargingPrice(path[3].toInt(), body)
                ok(account.homeChargingPrices[index])
            }
            else -> Reply(404, error("not found"))
        }
    }

    private fun token(form: Map<String, String>): Reply {
        val clientId = form["client_id"] ?: "charging-app"
        val account: Account
        val refreshToken: String
        when (form["grant_type"]) {
            "password" -> {
                account = accounts[form["username"].orEmpty().trim()]?.takeIf { it.password == form["password"] }
                    ?: return Reply(400, error("invalid_grant"))
                refreshToken = UUID.randomUUID().toString()
                refreshTokens[refreshToken] = account
            }
            "refresh_token" -> {
                refreshToken = form["refresh_token"].orEmpty()
                account = refreshTokens[refreshToken] ?: return Reply(400, error("invalid_grant"))
            }
            else -> return Reply(400, error("unsupported_grant_type"))
        }
        val accessToken = UUID.randomUUID().toString()
        // Access tokens never expire in this stub, though the reply gives expires_in 3600, which
        // in OAuth 2.0 is the token's lifetime in seconds.
        accessTokens[accessToken] = account
        val now = Instant.now().epochSecond
        val claims = buildJsonObject {
            put("iss", baseUrl.trimEnd('/'))
            put("sub", account.customer.string("id"))
            put("aud", clientId)
            put("exp", now + 3600)
            put("iat", now)
            put("email", account.customer.string("email"))
        }
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val idToken = encoder.encodeToString("""{"alg":"none","typ":"JWT"}""".toByteArray()) + "." +
            encoder.encodeToString(claims.toString().toByteArray()) + "."
        return ok(buildJsonObject {
            put("access_token", accessToken)
            put("token_type", "Bearer")
            put("expires_in", 3600)
            put("refresh_token", refreshToken)
            put("id_token", idToken)
        })
    }

    private fun bearer(exchange: HttpExchange): Account? =
        exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let { accessTokens[it] }

    private fun locationJson(location: JsonObject): JsonObject = JsonObject(
        LOCATION_DEFAULTS + location + ("evses" to JsonArray(location.getValue("evses").jsonArray.map { evse ->
            val evseId = evse.jsonObject.string("evseId")
            JsonObject(evse.jsonObject + ("status" to JsonPrimitive(evseStatus[evseId])))
        }))
    )

    private fun displayEvse(evseId: String): JsonObject {
        val (evse, location) = evses.getValue(evseId)
        return buildJsonObject {
            put("evseId", evseId)
            put("locationId", location.string("id"))
            put("status", evseStatus[evseId])
            put("connector", evse.getValue("connector"))
        }
    }

    private fun powerKw(evseId: String) = evses.getValue(evseId).first.getValue("connector").jsonObject.getValue("powerKw").jsonPrimitive.double

    private fun energyWh(session: Session): Long =
        (Duration.between(session.start, session.end ?: Instant.now()).toMillis() * powerKw(session.evseId) / 3600).toLong()

    /**
     * Prices in cents by charge code, from the customer's charge range for the EVSE's power.
     */
    private fun rates(account: Account, evseId: String, seconds: Long, wh: Long): List<Pair<String, Int>> {
        val kw = powerKw(evseId)
        val range = account.customer.getValue("chargeRanges").jsonArray.map { it.jsonObject }
            .lastOrNull { it.getValue("fromKw").jsonPrimitive.double <= kw && kw <= it.getValue("toKw").jsonPrimitive.double }
        fun price(name: String) = range?.get(name)?.jsonPrimitive?.doubleOrNull ?: 0.0
        return listOf(
            "Tariff.ChargeEvent" to (price("priceChargeEvent") * 100).roundToInt(),
            "Tariff.EnergyConsumption" to (price("priceEnergyConsumption") * wh / 10).roundToInt(),
            "Tariff.ConnectDuration" to (price("priceConnectDuration") * seconds / 60 * 100).roundToInt()
        ).filter { it.second != 0 }
    }

    private fun sessionJson(session: Session): JsonObject {
        val wh = energyWh(session)
        val seconds = Duration.between(session.start, session.end ?: Instant.now()).seconds
        return buildJsonObject {
            put("uuId", session.uuId)
            put("evseId", session.evseId)
            put("startTime", session.start.toString())
            put("cardNumber", session.account.customer["printedNumber"] ?: JsonNull)
            put("priceCents", rates(session.account, session.evseId, seconds, wh).sumOf { it.second })
        }
    }

    private fun historyItem(
        account: Account, evseId: String, start: Instant, seconds: Long, wh: Long, name: String?, extraRates: List<JsonElement>
    ): JsonObject {
        val rateResults = rates(account, evseId, seconds, wh).map { (code, cents) ->
            buildJsonObject { put("chargeCode", code); put("chargedPrice", cents) }
        } + extraRates
        val subtotalCents = rateResults.sumOf { it.jsonObject.getValue("chargedPrice").jsonPrimitive.int }
        return buildJsonObject {
            if (name != null) put("name", name)
            put("evseId", evseId)
            put("chargingLocation", JsonObject(locationJson(evses.getValue(evseId).second).let { location ->
                mapOf(
                    "id" to location.getValue("id"), "name" to location.getValue("name"), "address" to location.getValue("address"),
                    "postalCode" to location.getValue("postalCode"), "city" to location.getValue("city"),
                    "coordinates" to location.getValue("coordinates"),
                    "operatorName" to location.getValue("operator").jsonObject.getValue("name"),
                    "evses" to JsonArray(location.getValue("evses").jsonArray.map { displayEvse(it.jsonObject.string("evseId")) })
                )
            }))
            put("historyEvent", buildJsonObject {
                put("startTime", start.toString())
                put("duration", seconds)
                put("volume", wh)
            })
            put("evse", displayEvse(evseId))
            put("rateResults", JsonArray(rateResults))
            put("subtotalPriceInEuros", subtotalCents / 100.0)
            put("totalPriceWithTaxesInEuros", (subtotalCents * 1.2).roundToInt() / 100.0)
        }
    }

    private fun homeChargingPrice(id: Int, body: String): JsonObject {
        val request = Json.parseToJsonElement(body).jsonObject
        require(request.string("document").isNotEmpty()) { "document needed" }
        return buildJsonObject {
            put("id", id)
            put("startDate", LocalDate.parse(request.string("startDate")).toString())
            put("priceInCents", request.string("priceInCents").toBigDecimal().toPlainString())
        }
    }

    private fun query(text: String?): Map<String, String> =
        text.orEmpty().split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    private fun ok(json: JsonElement) = Reply(200, json.toString())

    private fun error(text: String) = buildJsonObject { put("error", text) }.toString()

    private fun JsonObject.string(key: String) = getValue(key).jsonPrimitive.content

    private fun loadData(): String = File("stubs/test/resources/backend-data.json").readText()

    private companion object {
        val LOCATION_DEFAULTS: Map<String, JsonElement> = mapOf(
            "isPartnerCs" to JsonPrimitive(false), "partnerName" to JsonNull, "type" to JsonPrimitive("ON_STREET"),
            "subOperator" to JsonNull, "facilities" to JsonArray(emptyList()), "timeZone" to JsonPrimitive("Europe/Vienna"),
            "openingHours" to JsonPrimitive("24/7"), "chargingWhenClosed" to JsonPrimitive(true),
            "energyMix" to JsonPrimitive("100 % Ökostrom"), "lastUpdated" to JsonNull, "parkingAndAccessPhone" to JsonNull,
            "directions" to JsonNull, "country" to JsonPrimitive("AUT"), "images" to JsonArray(emptyList()),
            "lastStatusUpdate" to JsonNull
        )
    }
}

fun main(args: Array<String>) {
    val stub = BackendStub(args.firstOrNull()?.toInt() ?: 8080)
    stub.start()
    println("Backend stand-in at ${stub.baseUrl}")
    Thread.currentThread().join()
}
