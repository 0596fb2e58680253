/*
 * Renders an estimate summary as Compose UI, either as bare labelled rows or wrapped in a titled
 * card, chosen by the kind value given at construction. invoke builds a composable lambda and
 * calls it with the supplied Composer, so the class can stand wherever a (Composer, Int) -> Unit
 * is expected. Both layouts share one Details body, which reads estimateInfo plus the remark and
 * preferredTime strings. RequestForm only adds a heading and a card around that body.
 */
package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.bumptech.glide.b_2
import com.rendania.rendania.model.EstimateInfo
import com.rendania.rendania.utils.FileExportHelper

/**
 * All fields are read-only; kind picks the layout, while remark and preferredTime feed only the
 * consultation-time row.
 */
class EstimateInfoContent(
    private val estimateInfo: EstimateInfo,
    private val remark: String,
    private val preferredTime: String,
    private val kind: Int
) : Function2<Composer, Int, Unit> {
    /**
     * The incoming changed flags are forwarded as received, without setting bit 0.
     */
    override fun invoke(composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = {
            when (kind) {
                // Only 0 gives the plain rows; every other value, negative ones included, gets the
                // titled card form.
                0 -> Details()
                else -> RequestForm()
            }
        }
        // At runtime a @Composable () -> Unit is a (Composer, Int) -> Unit.
        @Suppress("UNCHECKED_CAST")
        (content as Function2<Composer, Int, Unit>).invoke(composer, changed)
    }

    /**
     * Lays out label/value rows: each label gets a fixed width and one colour, and each value
     * takes the remaining width through weight(1f) in another colour. The date and
     * consultation-time rows appear only when their fields qualify.
     */
    @Composable
    private fun Details() {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp, bottom = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Labels share a 72.dp width so the value columns line up across rows, and every
                // text size goes through FileExportHelper.dpToSp(14f).
                Text(
                    "이름",
                    Modifier.width(72.dp),
                    color = colorResource(2131100069),
                    fontSize = FileExportHelper.dpToSp(14f)
                )
                Text(
                    estimateInfo.userName.toString(),
                    Modifier.weight(1f),
                    color = colorResource(2131100066),
                    fontSize = FileExportHelper.dpToSp(14f)
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp, bottom = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    "공간 유형",
                    Modifier.width(72.dp),
                    color = colorResource(2131100069),
                    fontSize = FileExportHelper.dpToSp(14f)
                )
                // Each code is passed to b_2.d only when it is non-null; a null code leaves the
                // variable null.
                val defaultString = estimateInfo.partCode?.let { b_2.d(it) }
                val categoryName = estimateInfo.categoryCode?.let { b_2.d(it) }
                // A null value interpolates as the literal text null, so with both codes absent
                // this row reads null(null).
                val text = "$defaultString($categoryName)"
                Text(
                    text,
                    Modifier.weight(1f),
                    color = colorResource(2131100066),
                    fontSize = FileExportHelper.dpToSp(14f)
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp, bottom = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    "공사지 주소",
                    Modifier.width(72.dp),
                    color = colorResource(2131100069),
                    fontSize = FileExportHelper.dpToSp(14f)
                )
                Text(
                    estimateInfo.address,
                    Modifier.weight(1f),
                    color = colorResource(2131100066),
                    fontSize = FileExportHelper.dpToSp(14f)
                )
            }
            // The date row is drawn only for a positive timestamp; 0 or below hides the whole row.
            if (estimateInfo.schdStartDate > 0L) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = 4.dp, bottom = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Text(
                        "공사 예정일",
                        Modifier.width(72.dp),
                        color = colorResource(2131100069),
                        fontSize = FileExportHelper.dpToSp(14f)
                    )
                    // The pattern puts a four-digit year, two-digit month and two-digit day in
                    // that order, separated by dots.
                    val format = FileExportHelper.formatDate(estimateInfo.schdStartDate, "yyyy.MM.dd")
                    Text(
                        format,
                        Modifier.weight(1f),
                        color = colorResource(2131100066),
                        fontSize = FileExportHelper.dpToSp(14f)
                    )
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp, bottom = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    "예상 비용",
                    Modifier.width(72.dp),
                    color = colorResource(2131100069),
                    fontSize = FileExportHelper.dpToSp(14f)
                )
                Text(
                    estimateInfo.budget,
                    Modifier.weight(1f),
                    color = colorResource(2131100066),
                    fontSize = FileExportHelper.dpToSp(14f)
                )
            }
            // Any nonzero status shows the consultation-time row, and status 0 hides it.
            if (estimateInfo.counselStatusCode != 0) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = 4.dp, bottom = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // This label is 84.dp wide rather than 72.dp, so its value column starts
                    // further right than in the other rows.
                    Text(
                        "상담 선호 시간",
                        Modifier.width(84.dp),
                        color = colorResource(2131100069),
                        fontSize = FileExportHelper.dpToSp(14f)
                    )
                    // Status 2 shows the always-available text whatever the strings hold.
                    // Otherwise two non-blank strings give remark, a comma, a line break and then
                    // preferredTime, and a non-blank remark alone gives remark. Every other case
                    // shows preferredTime, which may itself be blank. For example, remark
                    // "evening" with an empty preferredTime gives "evening".
                    val str = if (estimateInfo.counselStatusCode == 2) {
                        "언제나 가능"
                    } else if (!remark.isBlank() && !preferredTime.isBlank()) {
                        "$remark,\n$preferredTime"
                    } else if (!remark.isBlank() && preferredTime.isBlank()) {
                        remark
                    } else {
                        preferredTime
                    }
                    Text(
                        str,
                        Modifier.weight(1f),
                        color = colorResource(2131100066),
                        fontSize = FileExportHelper.dpToSp(14f)
                    )
                }
            }
            // The spacer's 8.dp top padding adds to the column's 8.dp spacing, giving a 16.dp gap
            // below the last row.
            Spacer(Modifier.padding(top = 8.dp))
        }
    }

    /**
     * Puts Details under a bold heading inside a card with 8.dp rounded corners. The outer column
     * has 8.dp padding and 16.dp between heading and card, and the card's inner 12.dp padding
     * comes from Details itself.
     */
    @Composable
    private fun RequestForm() {
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                "견적 상담 신청",
                Modifier.padding(start = 4.dp),
                color = colorResource(2131100066),
                fontSize = FileExportHelper.dpToSp(14f),
                fontWeight = FontWeight.Bold
            )
            Card(
                shape = RoundedCornerShape(8.dp),
                backgroundColor = colorResource(2131099690)
            ) {
                Details()
            }
        }
    }
}
