package app.talvirix

/**
 * Whether the AVA has not yet taken part in a walk: no journey at all, or a journey in
 * [JourneyInfo.STATUS_NONE]. The walk world then runs its first-walk guide.
 */
fun JourneyInfo?.notifyParticipate(): Boolean {
    return this == null || status == JourneyInfo.STATUS_NONE
}
