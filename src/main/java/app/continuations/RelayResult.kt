package app.continuations

import com.obvera.taprelay.pc.PcRelayProtocol

/** The answer of the PC relay to a sent action: [Accepted] or [Failed]. */
sealed interface RelayResult

/** A successful pairing: the relay's id and the token to sign with. */
typealias PairResult = PcRelayProtocol.PairResponse
