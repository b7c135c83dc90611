package com.utils.antivirustoolkit.data.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row of the `sections` table: a dashboard section ([name] is a RecommendationType name, or
 * RATE/ABOUT), how many problems it has waiting ([count] > 0 makes it a recommendation; opening
 * the section writes 0), its place in the saved dashboard order and its widget slot (0 = none).
 */
@Entity(tableName = "sections")
class AppSectionModel(
    @PrimaryKey var name: String,
    var count: Int?,
    var position: Long,
    var widgetId: Long
)
