// Stand-in for the ad mediation SDK (not rebuilt here): the placement a rewarded video reports;
// the app reads none of its members.
package com.ironsource.mediationsdk.model;

/**
 * Empty here; the SDK's Placement carries the placement and reward names and the reward amount.
 */
public class Placement {
}
