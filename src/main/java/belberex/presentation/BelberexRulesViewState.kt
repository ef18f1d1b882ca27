/*
 * Holds the rule groups shown on screen, one inner list per group.
 */
package belberex.presentation

import kz.garvidor.qurankz.belberex.domain.BelberexRule

data class BelberexRulesViewState(
    val rulesGroups: List<List<BelberexRule>> = emptyList(),
)
