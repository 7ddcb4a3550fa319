package at.apa.pdfwlclient.ui.onboarding

import at.apa.pdfwlclient.ui.BaseFragment

/**
 * Base of the pages shown in OnboardingActivity's pager. A page moves on with
 * (activity as OnboardingActivity).showNextPage().
 */
abstract class OnboardingFragment : BaseFragment()
