package belberex.presentation

import rules.TajwidRule

/**
 * Each inner list is one rule group, in the same order as in the ViewModel.
 */
data class BelberexRulesViewState(
    val rulesGroups: List<List<TajwidRule>> = emptyList(),
)
