/*
 * Caches charging locations, their EVSEs and one current charging process in a local SQLite
 * database, and maps rows to and from entity and domain objects. replaceAllLocations empties the
 * location and evse tables and refills them in one transaction. The read methods rebuild each
 * ChargingLocationEntity by matching EVSE rows to a location through location_id, in memory rather
 * than with an SQL join. updateEvseStatus changes a single evse row in place, and
 * setCurrentChargingProcess rewrites the charging_process table as a whole. List-valued columns
 * such as facilities and images hold JSON text, which is decoded on read.
 */
package at.melvinix.data.local

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import at.melvinix.data.local.entities.B2CEvseEntity
import at.melvinix.data.local.entities.B2CLocationEntity
import at.melvinix.data.local.entities.ChargingLocationEntity
import at.melvinix.data.local.entities.ChargingProcessEntity
import at.melvinix.domain.models.B2CChargingLocation
import at.melvinix.domain.models.EvseStatus
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.threeten.bp.Instant

/**
 * The file is smatrics.db at schema version 1. SQLiteOpenHelper opens it on the first
 * writableDatabase or readableDatabase access and runs onCreate at that point if the file is new.
 */
class SmatricsDatabase(context: Context) : SQLiteOpenHelper(context, "smatrics.db", null, 1) {

    /**
     * Creates all three tables on first open. Booleans are stored as INTEGER 0 or 1 and read back
     * through flag, lists are TEXT holding JSON, and start_time is TEXT in Instant.toString form.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE location (id TEXT PRIMARY KEY, is_partner_cs INTEGER NOT NULL, partner_name TEXT, " +
                "type TEXT NOT NULL, name TEXT NOT NULL, latitude REAL NOT NULL, longitude REAL NOT NULL, " +
                "operator_id TEXT NOT NULL, operator_name TEXT NOT NULL, sub_operator_id TEXT, sub_operator_name TEXT, " +
                "facilities TEXT NOT NULL, time_zone TEXT, opening_hours TEXT, charging_when_closed INTEGER NOT NULL, " +
                "energy_mix TEXT, last_updated TEXT, hotline TEXT, directions TEXT, address TEXT NOT NULL, " +
                "city TEXT NOT NULL, postal_code TEXT NOT NULL, country TEXT NOT NULL, images TEXT NOT NULL, " +
                "last_status_update TEXT)"
        )
        // An EVSE row is tied to its location only by location_id. There is no foreign key, so
        // deleting a location row leaves its EVSE rows in place; replaceAllLocations therefore
        // clears both tables.
        db.execSQL(
            "CREATE TABLE evse (evse_id TEXT PRIMARY KEY, location_id TEXT NOT NULL, status TEXT NOT NULL, " +
                "standard TEXT NOT NULL, format TEXT NOT NULL, power_kw REAL NOT NULL)"
        )
        // Serves the location_id = ? lookup made by getLocation.
        db.execSQL("CREATE INDEX evse_location_id ON evse (location_id)")
        // card_number is the only nullable column, and uu_id is the key.
        db.execSQL(
            "CREATE TABLE charging_process (uu_id TEXT PRIMARY KEY, evse_id TEXT NOT NULL, start_time TEXT NOT NULL, card_number TEXT)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    /**
     * Replaces the whole cached location set. The deletes and inserts commit together. If anything
     * throws before setTransactionSuccessful, for example JSON encoding, endTransaction rolls back
     * the deletes as well. An empty list leaves both tables empty.
     */
    fun replaceAllLocations(locations: List<B2CChargingLocation>) {
        val db = writableDatabase
        db.beginTransaction()
        try {
            // EVSEs must be cleared too, because removing location rows does not remove them.
            db.delete("evse", null, null)
            db.delete("location", null, null)
            locations.forEach { location ->
                db.replace("location", null, ContentValues().apply {
                    put("id", location.id)
                    put("is_partner_cs", location.isPartnerCs)
                    put("partner_name", location.partnerName)
                    put("type", location.type)
                    put("name", location.name)
                    put("latitude", location.coordinates.latitude)
                    put("longitude", location.coordinates.longitude)
                    put("operator_id", location.operator.id)
                    put("operator_name", location.operator.name)
                    put("sub_operator_id", location.subOperator?.id)
                    put("sub_operator_name", location.subOperator?.name)
                    // Stored as JSON text and decoded as List<String> in queryLocations, so the
                    // encoded form has to be a JSON list of strings.
                    put("facilities", Json.encodeToString(location.facilities))
                    put("time_zone", location.timeZone)
                    put("opening_hours", location.openingHours)
                    put("charging_when_closed", location.chargingWhenClosed)
                    put("energy_mix", location.energyMix)
                    put("last_updated", location.lastUpdated)
                    // The domain field parkingAndAccessPhone is kept in the hotline column.
                    put("hotline", location.parkingAndAccessPhone)
                    put("directions", location.directions)
                    put("address", location.address)
                    put("city", location.city)
                    put("postal_code", location.postalCode)
                    put("country", location.country)
                    put("images", Json.encodeToString(location.images))
                    put("last_status_update", location.lastStatusUpdate)
                })
                location.evses.forEach { evse ->
                    db.replace("evse", null, ContentValues().apply {
                        put("evse_id", evse.evseId)
                        // location_id is taken from the enclosing location, not from the EVSE
                        // object.
                        put("location_id", location.id)
                        // Status is stored by enum constant name. queryEvses reads it back with
                        // EvseStatus.valueOf, which throws for a name the enum no longer has.
                        put("status", evse.status.name)
                        put("standard", evse.connector.standard)
                        put("format", evse.connector.format)
                        put("power_kw", evse.connector.powerKw)
                    })
                }
            }
            // Without this call endTransaction rolls back, so it must stay the last step in the
            // try block.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Uses two queries in total, not one per location. All EVSEs are grouped by location_id into a
     * map, and each location, ordered by name, then takes its list. A location with no EVSEs gets
     * an empty list. EVSEs whose location_id matches no location are left out.
     */
    fun getAllLocations(): List<ChargingLocationEntity> {
        val evses = queryEvses(null, null).groupBy { it.locationId }
        return queryLocations(null, null).map { ChargingLocationEntity(it, evses[it.id].orEmpty()) }
    }

    /**
     * Returns null when no location has this id; otherwise attaches that location's EVSEs, ordered
     * by evse_id.
     */
    fun getLocation(id: String): ChargingLocationEntity? =
        queryLocations("id = ?", arrayOf(id)).firstOrNull()?.let {
            ChargingLocationEntity(it, queryEvses("location_id = ?", arrayOf(id)))
        }

    /**
     * Returns null when the id is unknown.
     */
    fun getEvse(evseId: String): B2CEvseEntity? = queryEvses("evse_id = ?", arrayOf(evseId)).firstOrNull()

    /**
     * Touches only the status column; an unknown evseId updates zero rows without error. A later
     * replaceAllLocations overwrites the value with whatever the new list carries.
     */
    fun updateEvseStatus(evseId: String, status: EvseStatus) {
        writableDatabase.update("evse", ContentValues().apply { put("status", status.name) }, "evse_id = ?", arrayOf(evseId))
    }

    /**
     * Reads the first row of charging_process, or returns null when the table is empty.
     * Instant.parse accepts the ISO-8601 text that Instant.toString writes in
     * setCurrentChargingProcess.
     */
    fun getCurrentChargingProcess(): ChargingProcessEntity? =
        readableDatabase.query("charging_process", null, null, null, null, null, null).use { c ->
            if (c.moveToFirst()) {
                ChargingProcessEntity(
                    uuId = c.text("uu_id"),
                    evseId = c.text("evse_id"),
                    startTime = Instant.parse(c.text("start_time")),
                    cardNumber = c.textOrNull("card_number")
                )
            } else {
                null
            }
        }

    /**
     * The delete always runs, so passing null clears the stored process, and a non-null process
     * becomes the only row. insertOrThrow inside the transaction means a failed insert also undoes
     * the delete.
     */
    fun setCurrentChargingProcess(process: ChargingProcessEntity?) {
        val db = writableDatabase
        db.beginTransaction()
        try {
            db.delete("charging_process", null, null)
            if (process != null) {
                db.insertOrThrow("charging_process", null, ContentValues().apply {
                    put("uu_id", process.uuId)
                    put("evse_id", process.evseId)
                    put("start_time", process.startTime.toString())
                    put("card_number", process.cardNumber)
                })
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Shared mapping from cursor to entity. selection and args go straight to SQLite, and null
     * means all rows. Results are ordered by name.
     */
    private fun queryLocations(selection: String?, args: Array<String>?): List<B2CLocationEntity> =
        readableDatabase.query("location", null, selection, args, null, null, "name").use { c ->
            generateSequence { if (c.moveToNext()) c else null }.map {
                B2CLocationEntity(
                    id = c.text("id"),
                    isPartnerCs = c.flag("is_partner_cs"),
                    partnerName = c.textOrNull("partner_name"),
                    type = c.text("type"),
                    name = c.text("name"),
                    latitude = c.getDouble(c.getColumnIndexOrThrow("latitude")),
                    longitude = c.getDouble(c.getColumnIndexOrThrow("longitude")),
                    operatorId = c.text("operator_id"),
                    operatorName = c.text("operator_name"),
                    subOperatorId = c.textOrNull("sub_operator_id"),
                    subOperatorName = c.textOrNull("sub_operator_name"),
                    facilities = Json.decodeFromString(c.text("facilities")),
                    timeZone = c.textOrNull("time_zone"),
                    openingHours = c.textOrNull("opening_hours"),
                    chargingWhenClosed = c.flag("charging_when_closed"),
                    energyMix = c.textOrNull("energy_mix"),
                    lastUpdated = c.textOrNull("last_updated"),
                    hotline = c.textOrNull("hotline"),
                    directions = c.textOrNull("directions"),
                    address = c.text("address"),
                    city = c.text("city"),
                    postalCode = c.text("postal_code"),
                    country = c.text("country"),
                    images = Json.decodeFromString(c.text("images")),
                    lastStatusUpdate = c.textOrNull("last_status_update")
                )
            }.toList()
        }

    /**
     * Same pattern as queryLocations, applied to evse rows ordered by evse_id.
     */
    private fun queryEvses(selection: String?, args: Array<String>?): List<B2CEvseEntity> =
        readableDatabase.query("evse", null, selection, args, null, null, "evse_id").use { c ->
            generateSequence { if (c.moveToNext()) c else null }.map {
                B2CEvseEntity(
                    evseId = c.text("evse_id"),
                    locationId = c.text("location_id"),
                    status = EvseStatus.valueOf(c.text("status")),
                    standard = c.text("standard"),
                    format = c.text("format"),
                    powerKw = c.getDouble(c.getColumnIndexOrThrow("power_kw"))
                )
            }.toList()
        }

    private fun Cursor.text(column: String): String = getString(getColumnIndexOrThrow(column))

    /**
     * getString returns null for an SQL NULL, and this nullable return type passes that on.
     */
    private fun Cursor.textOrNull(column: String): String? = getString(getColumnIndexOrThrow(column))

    /**
     * Any non-zero integer reads as true and 0 as false.
     */
    private fun Cursor.flag(column: String): Boolean = getInt(getColumnIndexOrThrow(column)) != 0
}
