/*
 * Converts a character built from Spine parts, palettes and event actions between Gson JSON trees
 * and the SpineCharacter model, and reads and writes it as files. readSpineCharacter parses a
 * file, rejects data that needs a newer editor, then passes the object to parseSpineCharacter,
 * which hands parts, palettes and events to parsePart, parsePalettes and parseEventActions. toJson
 * goes the other way through partsToJson, palettesToJson and eventActionsToJson, and saveToFile
 * writes that tree to disk. The stored version number picks the layout read: below 2 a part's
 * category is a bare int, and below 5 palette colors sit inside each part.
 */
package cn.sydelia.android.character.spine.factory

import app.error.ErrorReportDispatcher
import app.util.ResourceUtils
import exception.UserMessageException
import cn.sydelia.android.character.R
import cn.sydelia.android.character.editor.spine.data.SpineCharacterActionResInfo
import cn.sydelia.android.character.spine.data.SpineAttachmentsPaletteTarget
import cn.sydelia.android.character.spine.data.SpineCharacter
import cn.sydelia.android.character.spine.data.SpineCharacterEvent
import cn.sydelia.android.character.spine.data.SpineCharacterPart
import cn.sydelia.android.character.spine.data.SpinePalette
import cn.sydelia.android.character.spine.data.SpinePartCategory
import cn.sydelia.android.character.spine.data.SpinePartPaletteTarget
import cn.sydelia.android.creation.core.palette.Grad
import cn.sydelia.android.creation.core.palette.HSL
import cn.sydelia.android.creation.core.palette.PaletteValue
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonIOException
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import com.evneren.lib.app.utils.FileUtils
import json.util.JsonUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader

object SpineCharacterJsonCodec {

  @JvmStatic
  @Throws(UserMessageException::class, FileNotFoundException::class)
  fun readSpineCharacter(spineCharacterFile: File): SpineCharacter {
    // The use block on the next lines closes this reader, and with it the FileReader, even when
    // parsing throws; a missing file fails here with FileNotFoundException.
    val reader = JsonReader(FileReader(spineCharacterFile))
    reader.isLenient = true
    // asJsonObject throws if the top-level value is not an object, so arrays or primitives never
    // reach the version check.
    val json = reader.use { JsonParser().parse(it).asJsonObject }
    // Files that declare they need an editor newer than 6 are refused with a user-facing message
    // before any parsing; toJson writes 5 here, so this codec's own output always passes.
    if (JsonUtils.getInt(json, "last_support_editor_version") > 6) {
      throw UserMessageException(ResourceUtils.getString(R.string.spine_character_unsupported_version))
    }
    return parseSpineCharacter(json)
  }

  @JvmStatic
  fun parseSpineCharacter(json: JsonObject): SpineCharacter {
    // The data's own version, not the one toJson writes, decides how parsePart reads categories
    // and whether per-part colors are read below.
    val version = JsonUtils.getInt(json, "version")
    val lastSupportEditorVersion = JsonUtils.getInt(json, "last_support_editor_version")
    val parts = ArrayList<SpineCharacterPart>()
    // Insertion-ordered map shared with parsePalettes: palettes built from legacy part colors go
    // in first, and entries from the palettes array with the same name replace them.
    val palettes = LinkedHashMap<String, SpinePalette>()
    val partsArray = JsonUtils.getJsonArray(json, "parts")
    if (partsArray != null) {
      partsArray.forEach { e ->
        if (e != null && e.isJsonObject) {
          val partJson = e.asJsonObject
          val part = parsePart(version, partJson)
          // Before version 5 a part carried its own color; a part with both keys uses grad,
          // because hsl is only checked when grad is absent.
          if (version < 5) {
            val paletteValue = if (partJson.has("grad")) {
              JsonUtils.getJsonObject(partJson, "grad")?.let { gradJson ->
                val (gid, thumb, url) = run {
                  Triple(
                    JsonUtils.getString(gradJson, "gid"),
                    JsonUtils.getString(gradJson, "thumb"),
                    JsonUtils.getString(gradJson, "url")
                  )
                }
                Grad(gid, thumb, url)
              }
            } else if (partJson.has("hsl")) {
              JsonUtils.getJsonObject(partJson, "hsl")?.let { hslJson ->
                val (h, s, l) = run {
                  Triple(
                    JsonUtils.getFloat(hslJson, "h"),
                    JsonUtils.getFloat(hslJson, "s"),
                    JsonUtils.getFloat(hslJson, "l")
                  )
                }
                HSL(h, s, l)
              }
            } else {
              null
            }
            if (paletteValue != null) {
              val paletteKey = SpinePartPaletteTarget.paletteNameOf(part)
              // order is the map size before insertion, so the first colored part gets 0 and the
              // second 1; a repeated key replaces the entry in place and takes the current size.
              val palette = SpinePalette(
                name = paletteKey,
                order = palettes.size,
                target = SpinePartPaletteTarget(part.id, part.packageId),
                color = paletteValue
              )
              palettes[paletteKey] = palette
            }
          }
          // Every object element becomes a part whether or not it had a color; null and non-object
          // elements are skipped.
          parts.add(part)
        }
      }
    }
    val paletteJsons = JsonUtils.getJsonArray(json, "palettes")
    // Runs after the parts loop so named palettes from the array override the legacy ones built
    // above.
    parsePalettes(paletteJsons, palettes)
    val action = JsonUtils.getString(json, "action")
    // Falls back to action only when the phiz_action key is missing entirely.
    val phizAction = if (json.has("phiz_action")) JsonUtils.getString(json, "phiz_action") else action
    val characterId = JsonUtils.getString(json, "character_id")
    val device = JsonUtils.getString(json, "device")
    val name = JsonUtils.getString(json, "name")
    val gender = JsonUtils.getString(json, "gender")
    // Missing keys use defaults: scale 1, mirror 0, skin "default", is_pose 0 and pose_where 0.
    val scale = JsonUtils.getFloat(json, "scale", 1f)
    val mirror = JsonUtils.getInt(json, "mirror", 0)
    val skin = JsonUtils.getString(json, "skin", "default")
    val actionShowName = JsonUtils.getString(json, "action_show_name")
    // eventActions is null when the array is absent, otherwise a mutable copy of the valid events.
    return SpineCharacter(
      characterId = characterId,
      device = device,
      version = version,
      lastSupportEditorVersion = lastSupportEditorVersion,
      parts = parts,
      skin = skin,
      action = action,
      phizAction = phizAction,
      actionShowName = actionShowName,
      palettes = palettes,
      name = name,
      gender = gender,
      scale = scale,
      isMirror = mirror,
      eventActions = parseEventActions(
        JsonUtils.getJsonArray(
          json,
          "eventActions"
        ), version
      )?.toMutableList(), isPose = JsonUtils.getInt(json, "is_pose", 0), poseWhere = JsonUtils.getFloat(json, "pose_where", 0f));
  }

  @JvmStatic
  fun toJson(data: SpineCharacter): JsonObject {
    val json = JsonObject()
    json.addProperty("character_id", data.characterId)
    // Always stamps version 6 whatever data.version holds, so the output uses the current layout:
    // category objects and a top-level palettes array.
    json.addProperty("version", 6)
    json.addProperty("last_support_editor_version", 5)
    json.addProperty("device", data.device)
    json.addProperty("name", data.name)
    json.addProperty("gender", data.gender)
    json.addProperty("scale", data.scale)
    json.addProperty("mirror", data.isMirror)
    json.addProperty("action", data.action)
    json.addProperty("phiz_action", data.phizAction)
    json.addProperty("action_show_name", data.actionShowName)
    json.addProperty("skin", data.skin)
    json.addProperty("is_pose", data.isPose)
    json.addProperty("pose_where", data.poseWhere)
    json.add("parts", partsToJson(data.parts))
    // Palettes are written sorted by their order field, and the key is omitted when there are
    // none; parsePalettes treats a missing array as empty.
    data.allPalettes
      .sortedBy { it.order }
      .takeIf(List<SpinePalette>::isNotEmpty)
      ?.let { palettes -> json.add("palettes", palettesToJson(palettes)) }
    // eventActions is written only when the list is non-null and non-empty.
    data.eventActions?.takeIf { it.isNotEmpty() }?.let {
      json.add("eventActions", eventActionsToJson(it))
    }
    return json
  }

  fun parseEventActions(
    array: JsonArray?,
    version: Int
  ): List<SpineCharacterEvent>? {
    // A null array yields null rather than an empty list; each element must be an object, since
    // asJsonObject throws otherwise.
    return array?.asSequence()?.map { element ->
      val eventJson = element.asJsonObject
      // Missing event or template_id become empty strings instead of null.
      val event = JsonUtils.getString(eventJson, "event") ?: ""
      val templateId = JsonUtils.getString(eventJson, "template_id") ?: ""
      val action = JsonUtils.fromJsonElement<SpineCharacterActionResInfo>(
        eventJson.get("action"),
        SpineCharacterActionResInfo::class.java
      )
      val actionphiz = JsonUtils.fromJsonElement<SpineCharacterActionResInfo>(
        eventJson.get("phiz_action"),
        SpineCharacterActionResInfo::class.java
      )
      // Extra parts are parsed with the character's version, so they follow the same category
      // layout as the top-level parts.
      val parts = ArrayList<SpineCharacterPart>()
      JsonUtils.getJsonArray(eventJson, "extra_parts")?.let {
        it.forEach {
          parts.add(parsePart(version, it.asJsonObject))
        }
      }
      val arrayIds = JsonUtils.getJsonArray(eventJson, "part_ids").asSequence()
        .map { e -> e.asString ?: "0" }.toList()
      SpineCharacterEvent(
        event,
        templateId,
        action,
        actionphiz,
        parts,
        arrayIds
      )

    }?.filter { it.isValid() }?.toList()
  }

  fun parsePalettes(
    palettesArray: JsonArray?,
    allPalettes: MutableMap<String, SpinePalette>
  ) {
    if (palettesArray == null) return
    palettesArray.forEach { e ->
      if (e != null && e.isJsonObject) {
        val paletteJson = e.asJsonObject
        val paletteKey = JsonUtils.getString(paletteJson, "name")
        val targetJson = JsonUtils.getJsonObject(paletteJson, "target")
        val colorJson = JsonUtils.getJsonObject(paletteJson, "color")

        // Entries lacking a non-empty name, a target object or a color object are skipped without
        // error.
        if (paletteKey.isNullOrEmpty() || targetJson == null || colorJson == null) {
          return@forEach
        }

        val type = JsonUtils.getString(targetJson, "type")
        // Target type chooses the shape: "part" reads pid and ppid, "attachments" reads a name
        // list, and any other type gives null so the entry is dropped at the final check.
        val paletteTarget = if (type == "part") {
          val pid = JsonUtils.getString(targetJson, "pid")
          val ppid = JsonUtils.getString(targetJson, "ppid")
          SpinePartPaletteTarget(pid, ppid)
        } else if (type == "attachments") {
          val attachments = JsonUtils.getJsonArray(targetJson, "attachments")
          val set = HashSet<String>()
          // Only string entries are kept, and the set collapses duplicates.
          attachments.forEach { at ->
            if (at.isJsonPrimitive && at.asJsonPrimitive.isString) {
              set.add(at.asString)
            }
          }
          SpineAttachmentsPaletteTarget(set)
        } else {
          null
        }
        // Stays null for color types other than grad and hsl, which also drops the entry.
        var paletteValue: PaletteValue? = null
        val colorType = JsonUtils.getString(colorJson, "type")
        if (colorType == "grad") {
          val (gid, thumb, url) = run {
            Triple(
              JsonUtils.getString(colorJson, "gid"),
              JsonUtils.getString(colorJson, "thumb"),
              JsonUtils.getString(colorJson, "url")
            )
          }
          paletteValue = Grad(gid, thumb, url)
        } else if (colorType == "hsl") {
          val (h, s, l) = run {
            Triple(
              JsonUtils.getFloat(colorJson, "h"),
              JsonUtils.getFloat(colorJson, "s"),
              JsonUtils.getFloat(colorJson, "l")
            )
          }
          paletteValue = HSL(h, s, l)
        }

        if (paletteTarget != null && paletteValue != null) {
          // Order comes from the JSON here, unlike the legacy per-part path, which derives it from
          // the map size.
          val order = JsonUtils.getInt(paletteJson, "order")
          val palette = SpinePalette(
            paletteKey,
            order,
            paletteTarget,
            paletteValue
          )
          // A later entry with the same name replaces an earlier one, including palettes built
          // from legacy part colors.
          allPalettes[paletteKey] = palette
        }
      }
    }
  }

  fun parsePart(
    version: Int,
    partJson: JsonObject
  ): SpineCharacterPart {
    // Before version 2 the category was a single int, stored here as part with -100 for both type
    // and template.
    val category = if (version < 2) {
      val category = JsonUtils.getInt(partJson, "category")
      SpinePartCategory(
        -100,
        category,
        -100
      )
    } else {
      val categoryJson = JsonUtils.getJsonObject(partJson, "category")
      val rejectData = JsonUtils.getJsonArray(categoryJson, "reject")
      // A missing or empty reject list becomes null, so partsToJson omits the key on write; a
      // non-empty list keeps its order and drops duplicates.
      val reject = if (rejectData == null || rejectData.size() <= 0) {
        null
      } else {
        rejectData.mapTo(LinkedHashSet(), JsonElement::getAsInt)
      }
      val (type, part, template) = run {
        Triple(
          JsonUtils.getInt(categoryJson, "type"),
          JsonUtils.getInt(categoryJson, "part"),
          JsonUtils.getInt(categoryJson, "template")
        )
      }
      SpinePartCategory(type, part, template, reject)
    }

    val pid = JsonUtils.getString(partJson, "pid")
    // package, cid, cimg and action default to null when absent; v defaults to 1.
    val ppid = JsonUtils.getString(partJson, "package", null)
    val type = JsonUtils.getInt(partJson, "type")
    val url = JsonUtils.getString(partJson, "url")
    val v = JsonUtils.getInt(partJson, "v", 1)
    val minRv = JsonUtils.getInt(partJson, "min_rv")
    val customClothingId = JsonUtils.getString(partJson, "cid", null)
    val customClothingImg = JsonUtils.getString(partJson, "cimg", null)
    val relativeAction = JsonUtils.getString(partJson, "action", null)
    return SpineCharacterPart(
      id = pid,
      packageId = ppid,
      type = type,
      category = category,
      url = url,
      version = v,
      minSupportRuntimeVersion = minRv,
      customClothingId = customClothingId,
      customClothingImg = customClothingImg,
      relativeAction = relativeAction
    )
  }

  fun eventActionsToJson(list: List<SpineCharacterEvent>): JsonArray {
    return JsonArray().apply {
      // Invalid events are skipped so the written array matches what parseEventActions would keep.
      list.asSequence().filter { it.isValid() }.map {
        JsonObject().apply {
          addProperty("event", it.event)
          addProperty("template_id", it.templateId)
          add(
            "action",
            JsonUtils.getGson().toJsonTree(it.actionInfo)
          )
          add(
            "phiz_action",
            JsonUtils.getGson().toJsonTree(it.phizActionInfo)
          )
          // A null extraParts list is written as an empty array.
          add("extra_parts", partsToJson(it.extraParts ?: emptyList()))
          add("part_ids", JsonUtils.getGson().toJsonTree(it.partIds))
        }
      }.forEach { add(it) }
    }
  }

  fun palettesToJson(palettes: List<SpinePalette>): JsonArray {
    return JsonArray().apply {
      palettes.forEach { palette ->
        add(JsonObject().apply {
          addProperty("name", palette.name)
          addProperty("order", palette.order)
          val target = JsonObject()
          // type is always written; only the two known target kinds add their fields, matching
          // what parsePalettes reads back.
          palette.target.also { pt ->
            target.addProperty("type", pt.type)
            when (pt) {
              is SpinePartPaletteTarget -> {
                target.addProperty("pid", pt.pid)
                target.addProperty("ppid", pt.packageId)
              }
              is SpineAttachmentsPaletteTarget -> {
                target.add("attachments", JsonArray().apply {
                  pt.attachments.forEach {
                    add(it)
                  }
                })
              }
            }
          }
          add("target", target)
          val color = JsonObject()
          // Color fields mirror the grad and hsl shapes parsePalettes expects, with the key names
          // gid, thumb, url and h, s, l.
          palette.color.also { pc ->
            color.addProperty("type", pc.type)
            when (pc) {
              is Grad -> {
                color.addProperty("gid", pc.id)
                color.addProperty("thumb", pc.thumb)
                color.addProperty("url", pc.url)
              }
              is HSL -> {
                color.addProperty("h", pc.hues)
                color.addProperty("s", pc.saturation)
                color.addProperty("l", pc.lightness)
              }
            }
          }
          add("color", color)
        })
      }
    }
  }

  fun partsToJson(parts: Collection<SpineCharacterPart>): JsonArray {
    return JsonArray().apply {
      parts.forEach { p ->
        add(JsonObject().apply {
          addProperty("pid", p.id)
          addProperty("package", p.packageId)
          addProperty("type", p.type)
          // Category is always written as an object, the version 2 and later layout that parsePart
          // reads.
          add("category", JsonObject().apply {
            addProperty("type", p.category.type)
            addProperty("part", p.category.part)
            addProperty("template", p.category.template)
            p.category.reject?.let { reject ->
              val array = JsonArray()
              reject.forEach {
                array.add(it)
              }
              add("reject", array)
            }
          })
          addProperty("url", p.url)
          // Optional fields are omitted when null, and action also when empty, so parsePart reads
          // them back as null.
          p.customClothingId?.let { addProperty("cid", it) }
          p.customClothingImg?.let { addProperty("cimg", it) }
          p.relativeAction?.takeIf { it.isNotEmpty() }?.let { addProperty("action", it) }
          addProperty("v", p.version)
          addProperty("min_rv", p.minSupportRuntimeVersion)
        })
      }
    }
  }

  fun saveToFile(spineCharacter: SpineCharacter, outputFile: File): File {
    // Any failure while building or writing the JSON is wrapped in JsonIOException, reported, then
    // rethrown, so callers only ever see that type.
    return try {
      FileUtils.writeJson(toJson(spineCharacter), outputFile)
      return outputFile
    } catch (e: Exception) {
      JsonIOException(e).let {
        ErrorReportDispatcher.report(it)
        throw it
      }
    }
  }
}
