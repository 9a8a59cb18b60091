/*
 * Carries no data; posting it tells EventBus subscribers that the cosmetics have changed.
 */
package com.selderia.makeup.activity.V250Activity;

class EmptyCosmeticsEvent {
}
